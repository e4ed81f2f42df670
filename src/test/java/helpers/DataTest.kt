/*
 * Checks helpers for money, Base64, RSA, IPv6 text, Parcel lists and maps, card option bits, a
 * fixed-size byte stream and a tree of named nodes, each against worked values.
 */
package helpers

import acquiring.CodingUtils
import acquiring.CodingUtils.readParcelList
import acquiring.CodingUtils.readParcelMap
import acquiring.Money
import acquiring.MoneyFormat
import android.os.Parcel
import app.ui.card.CardOptions
import java.io.IOException
import java.net.Inet6Address
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import nfc.reader.FixedBufferStream
import nfc.reader.NamedBytes
import nfc.reader.NamedNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    @Test
    fun moneyPrintsGroupedRublesAndKopecksAndOrders() {
        // Amounts are kopecks: 123456789 prints as 1 234 567 rubles and 89 kopecks, 100 as a bare
        // "1" with no kopecks, and 5 as "0,05"; sorting goes by cents.
        assertEquals(listOf("1 234 567,89", "1", "0,05"), listOf(123456789L, 100L, 5L).map { Money(it).toString() })
        assertEquals(listOf(5L, 7L, 7L), listOf(Money(7), Money(5), Money(7)).sorted().map { it.cents })
        // The formatter rounds 1234567.891 to two places with non-breaking space groups, and
        // normalizeDecimal turns that text back into a dot decimal.
        assertEquals("1\u00a0234\u00a0567,89", MoneyFormat.moneyFormat.format(1234567.891))
        assertEquals("1234567.89", MoneyFormat.normalizeDecimal("1\u00a0234\u00a0567,89"))
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ar"))
        try {
            // The "ar" default locale must not change the digits Money prints.
            assertEquals("0,05", Money(5L).toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun base64RoundTripsWithAndWithoutPaddingAndRefusesMalformed() {
        val data = ByteArray(173) { (it * 7).toByte() }
        // The reference is the JDK MIME encoding with 76-char lines, "\n" line ends and a final
        // newline; 173 bytes give 232 chars, so three full lines and one of 4 chars ending in one
        // '='.
        val mime = Base64.getMimeEncoder(76, "\n".toByteArray()).encodeToString(data) + "\n"
        assertEquals(mime, CodingUtils.encodeBase64ToString(0, data))
        // Flag 1 gives the same text with the '=' removed.
        assertEquals(mime.replace("=", ""), CodingUtils.encodeBase64ToString(1, data))
        assertEquals(data.toList(), CodingUtils.decodeBase64(mime).toList())
        // Decoding accepts padding split by a newline, missing padding, and a space inside the
        // text.
        for ((text, plain) in mapOf("aGVsbA=\n=" to "hell", "aGVsbA" to "hell", "aGVs bG8" to "hello"))
            assertEquals(plain, String(CodingUtils.decodeBase64(text)))
        // Refused: a length that leaves one char over (5 chars), a lone '=' after two chars, a
        // char outside the alphabet, and text after the padding.
        for (bad in listOf("aGVsb", "aG=", "aG*s", "aGVsbA==x"))
            assertThrows(IllegalArgumentException::class.java) { CodingUtils.decodeBase64(bad) }
    }

    @Test
    fun rsaEncryptsForThePrivateKeyAndRefusesTooLongText() {
        // With a 1024-bit key, PKCS#1 v1.5 padding leaves room for 128 - 11 = 117 bytes, so 118
        // ASCII chars must fail; the 9-char text round-trips through the matching private key.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val sealed = CodingUtils.encryptWithRsa("4111 1111", keys.public)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("4111 1111", String(cipher.doFinal(sealed)))
        assertThrows(RuntimeException::class.java) { CodingUtils.encryptWithRsa("x".repeat(118), keys.public) }
    }

    @Test
    fun ipv6TextGroupsHexDigitsAndDropsLeadingZeros() {
        fun text(bytes: ByteArray) = CodingUtils.formatIpv6Address(InetAddress.getByAddress(bytes) as Inet6Address)
        // Each 16-bit group is two bytes in hex; an address of zero bytes but a final 1 prints as
        // just "1", its leading zeros dropped.
        assertEquals("f0f1:f2f3:f4f5:f6f7:f8f9:fafb:fcfd:feff", text(ByteArray(16) { (0xf0 + it).toByte() }))
        assertEquals("1", text(ByteArray(16).also { it[15] = 1 }))
    }

    @Test
    fun parcelListAndMapComeBackAndEmptyGivesNull() {
        val p = Parcel.obtain()
        p.writeList(listOf("a", 1))
        p.writeMap(mapOf("k" to "v"))
        // The empty list and map come back as null, not empty.
        p.writeList(emptyList<Any>())
        p.writeMap(emptyMap<Any, Any>())
        p.setDataPosition(0)
        assertEquals(listOf("a", 1), p.readParcelList(String::class.java))
        assertEquals(mapOf("k" to "v"), p.readParcelMap())
        assertNull(p.readParcelList(String::class.java))
        assertNull(p.readParcelMap())
    }

    @Test
    fun cardOptionBitsCombine() {
        // The values of RECURRENT and WITHOUT_CVC combined with or must give 18.
        assertEquals(18, CardOptions.WITHOUT_CVC.value or CardOptions.RECURRENT.value)
    }

    @Test
    fun fixedBufferTakesTheLowByteOfAnIntAndBytesThenRefusesMore() {
        val out = FixedBufferStream(5)
        // write(int) keeps the low byte, so 0x0104 stores 4; then 5 and 6, then two bytes from
        // offset 1 (7, 7) fill all five, so a sixth byte throws IOException.
        out.write(0x0104)
        out.write(byteArrayOf(5, 6))
        out.write(byteArrayOf(0, 7, 7, 0), 1, 2)
        assertThrows(IOException::class.java) { out.write(9) }
        assertEquals(listOf<Byte>(4, 5, 6, 7, 7), out.buffer.toList())
    }

    @Test
    fun namedTreeFindsItselfLeavesAndInnerNodes() {
        fun leaf(name: String, b: Byte) = name to NamedBytes().apply { this.name = name; value = byteArrayOf(b) }
        fun node(name: String, vararg kids: Pair<String, Any>) =
            NamedNode().apply { this.name = name; children = hashMapOf<Any?, Any?>(*kids) }
        // find matches the node's own name, a child node's name, or a leaf's name one level
        // further down, where it returns the leaf's value bytes; an unknown name gives null.
        val inner = node("A5", leaf("50", 0x56))
        val root = node("6F", leaf("84", 1), "A5" to inner)
        assertSame(root, root.find("6F"))
        assertSame(inner, root.find("A5"))
        assertEquals(listOf<Byte>(0x56), (root.find("50") as ByteArray).toList())
        assertNull(root.find("9F38"))
    }
}
