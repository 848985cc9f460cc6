package glutil;

/**
 * What the GL renderer's input texture holds: ordinary (external OES) frames or YUV frames that
 * the shader converts itself.
 */
public enum InputFormat {
    DEFAULT,
    YUV
}
