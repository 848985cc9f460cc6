package keys;

import app.evtavan.Command;
import commands.CommandSupport;

/**
 * Small string and key helpers shared by the TV remotes, the calculator and the function picker.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    /** Whether a TV takes this key as press-and-release (held) rather than a single click. */
    public static boolean supportsHold(Command command) {
        return CommandSupport.supportsLongPress(command);
    }

    /** The LG pointer-socket frame: prefix, key name, suffix. */
    public static String buildKeyMessage(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }

    /**
     * Prefix of a shortcut section's preference keys (e.g. "notify" + "float_setting"). Types
     * follow StringUtils.getShortcutKind: 1 dynamic, 2 pinned, 3 quick tile, 4 notification,
     * 5 widget; any other type has no prefix.
     */
    public static String getKeyPrefix(int type) {
        switch (type) {
            case 1: return "dynamic";
            case 2: return "pinned";
            case 3: return "tile";
            case 4: return "notify";
            case 5: return "widget";
            default: return "";
        }
    }

    /** The "ShortCutType" extra is the type number as text; a non-number throws. */
    public static int parseShortCutType(String raw) throws IllegalArgumentException {
        return Integer.parseInt(raw.trim());
    }

    /** A readable name of a shortcut type for logs. */
    public static String describeShortCutType(int type) {
        String prefix = getKeyPrefix(type);
        return prefix.isEmpty() ? "type " + type : prefix + " (" + type + ")";
    }

    public static String join(String first, String second) {
        return first + second;
    }

    /** Menu key of a widget: package, category marker, provider class. */
    public static String buildWidgetKey(String packageName, String category, String className) {
        return packageName + category + className;
    }

    /**
     * Brings a typed expression to the calculator's plain form: group separators are dropped and
     * the locale's decimal separator becomes '.'.
     */
    public static String normalize(String expression, String decimalSeparator, String groupSeparator) {
        String result = expression;
        if (groupSeparator != null && !groupSeparator.isEmpty() && !groupSeparator.equals(decimalSeparator)) {
            result = result.replace(groupSeparator, "");
        }
        if (decimalSeparator != null && !decimalSeparator.isEmpty() && !decimalSeparator.equals(".")) {
            result = result.replace(decimalSeparator, ".");
        }
        // The panel shows × ÷ − √ and postfix % and !; the evaluator reads * / - sqrt, x/100 and
        // factorial(x).
        result = result.replace('\u00d7', '*').replace('\u00f7', '/').replace('\u2212', '-')
                .replace("\u221a", "sqrt");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '%' && c != '!') {
                out.append(c);
                continue;
            }
            int start = operandStart(out);
            String operand = out.substring(start);
            out.setLength(start);
            out.append(c == '%' ? "(" + operand + "/100)" : "factorial(" + operand + ")");
        }
        return out.toString();
    }

    /** Start of the operand that ends the text: a bracketed group with its function name, or a number or constant. */
    private static int operandStart(CharSequence text) {
        int i = text.length();
        if (i > 0 && text.charAt(i - 1) == ')') {
            int depth = 0;
            while (i > 0) {
                char c = text.charAt(--i);
                if (c == ')') {
                    depth++;
                } else if (c == '(' && --depth == 0) {
                    break;
                }
            }
            while (i > 0 && Character.isLetter(text.charAt(i - 1))) {
                i--;
            }
            return i;
        }
        while (i > 0 && (Character.isDigit(text.charAt(i - 1)) || text.charAt(i - 1) == '.'
                || text.charAt(i - 1) == 'e' || text.charAt(i - 1) == '\u03c0')) {
            i--;
        }
        return i;
    }
}
