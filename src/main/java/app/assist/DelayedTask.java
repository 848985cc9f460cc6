/*
 * A Runnable that runs one auto-flip step on the service when it is executed, which lets callers
 * delay the step by posting it to a handler. The type code picks the vertical or horizontal flip,
 * and the stored enable flag is passed through unchanged.
 */
package app.assist;

import com.talsarex.service.AitoService;

public final class DelayedTask implements Runnable {
    public final int type;
    public final AitoService service;
    public final Boolean enable;

    /**
     * @param service AitoService 服务实例
     * @param enable  是否启用自动翻转
     * @param type   任务类型（0: 自动翻转垂直模式，其他: 自动翻转水平模式）
     */
    public DelayedTask(AitoService service, Boolean enable, int type) {
        this.type = type;
        this.service = service;
        this.enable = enable;
    }

    @Override
    public void run() {
        // Type 0 flips vertically. Every other value flips horizontally, and both pass false as
        // the second argument.
        switch (type) {
            case 0: {
                ActionUtils.autoFlipVertical(service,false, enable);
                break;
            }
            default: {
                ActionUtils.autoFlipHorizontal(service,false, enable);
                break;
            }
        }
    }
}
