package pinyin;

// Thrown when pinyin output options that cannot go together are asked for (tone marks with a
// fixed v or u: spelling).
public class BadFormatCombinationException extends Exception {
    public BadFormatCombinationException(String message) {
        super(message);
    }
}
