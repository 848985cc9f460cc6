/*
 * Performs form-style URL encoding: bytes in the URLENCODER set pass through, a space becomes '+',
 * and every other byte becomes an uppercase %XX escape. The static block builds seven 256-bit sets
 * of byte values, some as unions of others. encode reads only URLENCODER, and encodeParams builds
 * a query string on top of encode.
 */
package app.url;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class UrlEncoder {
 public static final BitSet UNRESERVED;
 public static final BitSet PUNCT;
 public static final BitSet USERINFO;
 public static final BitSet PATHSAFE;
 public static final BitSet URIC;
 public static final BitSet RESERVED;
 public static final BitSet URLENCODER;

 public static String encode(
   final String content,
   final String charset) {
  if (content == null) {
   return null;
  }
  // A null charset means UTF-8, and an unknown name makes Charset.forName throw.
  final Charset c = charset != null ? Charset.forName(charset)
    : Charset.forName("UTF-8");
  final BitSet safe = URLENCODER;
  final StringBuilder buf = new StringBuilder();
  // Encoding works on bytes, so one non-ASCII character can yield several escapes: "é" in UTF-8
  // gives "%C3%A9".
  final ByteBuffer bb = c.encode(content);
  while (bb.hasRemaining()) {
   // Masking maps the signed byte to 0-255, since a negative index would make BitSet.get throw
   // IndexOutOfBoundsException.
   final int b = bb.get() & 0xff;
   if (safe.get(b)) {
    buf.append((char) b);
   } else if (b == ' ') {
    buf.append('+');
   } else {
    buf.append("%");
    // Byte 0xC3 gives high nibble 12 and low nibble 3, written as "%C3".
    char hex1 = Character.toUpperCase(Character.forDigit(
      b >> 4 & 0xF, 16));
    char hex2 = Character.toUpperCase(Character.forDigit(
      b & 0xF, 16));
    buf.append(hex1);
    buf.append(hex2);
   }
  }
  return buf.toString();
 }

 /**
  * Joins name=value pairs with '&', and a null value adds the name alone, so pairs (q, "a b") and
  * (x, null) give "q=a+b&x".
  */
 public static String encodeParams(
   final String charset, final List pairs) {
  final StringBuilder result = new StringBuilder();
  for (final NameValuePair pair : (List<NameValuePair>) pairs) {
   final String encodedName = encode(pair.getName(), charset);
   final String encodedValue = encode(pair.getValue(), charset);
   if (result.length() > 0) {
    result.append("&");
   }
   result.append(encodedName);
   if (encodedValue != null) {
    result.append("=");
    result.append(encodedValue);
   }
  }
  return result.toString();
 }

 static {
  UNRESERVED = new BitSet(256);
  PUNCT = new BitSet(256);
  USERINFO = new BitSet(256);
  PATHSAFE = new BitSet(256);
  URIC = new BitSet(256);
  RESERVED = new BitSet(256);
  URLENCODER = new BitSet(256);
  for (int i = 'a'; i <= 'z'; ++i) {
    UrlEncoder.UNRESERVED.set(i);
  }
  for (int i = 'A'; i <= 'Z'; ++i) {
    UrlEncoder.UNRESERVED.set(i);
  }
  for (int i = '0'; i <= '9'; ++i) {
    UrlEncoder.UNRESERVED.set(i);
  }
  UrlEncoder.UNRESERVED.set(95);
  UrlEncoder.UNRESERVED.set(45);
  UrlEncoder.UNRESERVED.set(46);
  UrlEncoder.UNRESERVED.set(42);
  // URLENCODER copies the set at this point, holding letters, digits and the four codes above, so
  // the five codes added below are still escaped by encode.
  UrlEncoder.URLENCODER.or(UrlEncoder.UNRESERVED);
  UrlEncoder.UNRESERVED.set(33);
  UrlEncoder.UNRESERVED.set(126);
  UrlEncoder.UNRESERVED.set(39);
  UrlEncoder.UNRESERVED.set(40);
  UrlEncoder.UNRESERVED.set(41);
  UrlEncoder.PUNCT.set(44);
  UrlEncoder.PUNCT.set(59);
  UrlEncoder.PUNCT.set(58);
  UrlEncoder.PUNCT.set(36);
  UrlEncoder.PUNCT.set(38);
  UrlEncoder.PUNCT.set(43);
  UrlEncoder.PUNCT.set(61);
  // USERINFO, PATHSAFE and URIC are built after those five codes are added, so each of them
  // includes them.
  UrlEncoder.USERINFO.or(UrlEncoder.UNRESERVED);
  UrlEncoder.USERINFO.or(UrlEncoder.PUNCT);
  UrlEncoder.PATHSAFE.or(UrlEncoder.UNRESERVED);
  UrlEncoder.PATHSAFE.set(47);
  UrlEncoder.PATHSAFE.set(59);
  UrlEncoder.PATHSAFE.set(58);
  UrlEncoder.PATHSAFE.set(64);
  UrlEncoder.PATHSAFE.set(38);
  UrlEncoder.PATHSAFE.set(61);
  UrlEncoder.PATHSAFE.set(43);
  UrlEncoder.PATHSAFE.set(36);
  UrlEncoder.PATHSAFE.set(44);
  UrlEncoder.RESERVED.set(59);
  UrlEncoder.RESERVED.set(47);
  UrlEncoder.RESERVED.set(63);
  UrlEncoder.RESERVED.set(58);
  UrlEncoder.RESERVED.set(64);
  UrlEncoder.RESERVED.set(38);
  UrlEncoder.RESERVED.set(61);
  UrlEncoder.RESERVED.set(43);
  UrlEncoder.RESERVED.set(36);
  UrlEncoder.RESERVED.set(44);
  UrlEncoder.RESERVED.set(91);
  UrlEncoder.RESERVED.set(93);
  UrlEncoder.URIC.or(UrlEncoder.RESERVED);
  UrlEncoder.URIC.or(UrlEncoder.UNRESERVED);
 }
}
