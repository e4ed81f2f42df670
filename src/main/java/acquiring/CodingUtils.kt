/*
 * Holds byte-level helpers: a base-64 decoder driven by a per-character lookup table and a small
 * state machine, a base-64 encoder that wraps lines at 76 characters, RSA encryption of UTF-8
 * text, hex grouping of IPv6 addresses, and Parcel readers that turn empty results into null. The
 * two base-64 methods share their alphabet through the decode and encode tables on ApduCommand.
 * Each call works only on its arguments and those tables.
 */
package acquiring

import android.os.Parcel
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.Inet6Address
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import nfc.reader.ApduCommand

object CodingUtils {
    val codes = intArrayOf(
        13, 14, 15, 16, 17, 18, 19
    )

    @Throws(IllegalArgumentException::class)
    fun decodeBase64(input: String): ByteArray {
        // Text is turned into bytes with the platform default charset, so non-ASCII characters
        // become charset-dependent bytes; malformed input raises IllegalArgumentException from the
        // byte overload.
        val bytes = input.toByteArray(charset = Charset.defaultCharset())

        return decodeBase64(bytes, bytes.size)
    }

    private fun decodeBase64(input: ByteArray, inLength: Int): ByteArray {
        // Upper bound on the decoded size, since every four characters give at most three bytes: 8
        // input bytes allow 6 output bytes. Skipped characters and padding make the real result
        // shorter, and copyOf trims it at the end.
        val outLength = inLength * 3 / 4
        val output = ByteArray(outLength)
        var iByte = 0
        var oByte = 0
        // state counts the valid characters seen in the current group of four (0 to 3); 4 means
        // one padding value followed two characters and a second is required; 5 means padding is
        // complete.
        var state = 0
        // prevByte gathers 6 bits per valid character of the current group.
        var prevByte = 0
        decode@ while (true) {
            if (iByte < inLength) {
                if (state == 0) {
                    // Fast path: four valid characters at a time
                    while (iByte + 4 <= inLength) {
                        // A negative table entry stays negative after shl and or, so one unusable
                        // character among the four makes intByte0 negative and leaves the whole
                        // group to the slow path below.
                        val intByte0 = (ApduCommand.decodeTable[input[iByte].toInt() and 255] shl 18) or (ApduCommand.decodeTable[input[iByte + 1].toInt() and 255] shl 12) or (ApduCommand.decodeTable[input[iByte + 2].toInt() and 255] shl 6) or (ApduCommand.decodeTable[input[iByte + 3].toInt() and 255])

                        if (intByte0 >= 0) {
                            output[oByte + 2] = intByte0.toByte()
                            output[oByte + 1] = (intByte0 shr 8).toByte()
                            output[oByte] = (intByte0 shr 16).toByte()
                            iByte += 4
                            oByte += 3
                        } else {
                            break
                        }
                    }

                    // The fast path used up all the input, so the outer loop goes on to the
                    // end-of-input checks.
                    if (iByte >= inLength) continue
                }
                // Slow path, one character at a time: a table value of -1 is skipped, -2 marks
                // padding, and any other negative value is rejected.
                val intByte1: Int = ApduCommand.decodeTable[input[iByte++].toInt() and 255]
                when (state) {
                    0 -> if (intByte1 < 0) {
                        if (intByte1 != -1) {
                            break@decode
                        }
                    } else {
                        prevByte = intByte1
                        ++state
                    }

                    1 -> if (intByte1 < 0) {
                        if (intByte1 != -1) {
                            break@decode
                        }
                    } else {
                        prevByte = prevByte shl 6 or intByte1
                        ++state
                    }

                    2 -> if (intByte1 < 0) {
                        if (intByte1 != -2) {
                            if (intByte1 != -1) {
                                break@decode
                            }

                            continue
                        }

                        // Padding after two characters: the 12 gathered bits hold one byte in
                        // their top 8, so the low 4 are shifted out.
                        output[oByte++] = (prevByte shr 4).toByte()
                        state = 4
                    } else {
                        prevByte = prevByte shl 6 or intByte1
                        ++state
                    }

                    3 -> if (intByte1 < 0) {
                        if (intByte1 != -2) {
                            if (intByte1 != -1) {
                                break@decode
                            }

                            continue
                        }

                        // Padding after three characters: shr 2 reduces 18 bits to 16, which are
                        // written as two bytes.
                        output[oByte + 1] = (prevByte shr 2).toByte()
                        output[oByte] = (prevByte shr 10).toByte()
                        oByte += 2
                        state = 5
                    } else {
                        // The fourth character completes 24 bits, written as three bytes from high
                        // to low, and the group starts over.
                        prevByte = prevByte shl 6 or intByte1
                        output[oByte + 2] = prevByte.toByte()
                        output[oByte + 1] = (prevByte shr 8).toByte()
                        output[oByte] = (prevByte shr 16).toByte()
                        oByte += 3
                        state = 0
                    }

                    // A second padding value completes the group; anything other than a skippable
                    // value is an error.
                    4 -> if (intByte1 == -2) {
                        ++state
                    } else if (intByte1 != -1) break@decode

                    // Only skippable characters may follow the padding
                    5 -> if (intByte1 != -1) break@decode
                }

                continue
            }

            // Input is used up, and the outcome depends on how many characters the last group
            // held, so endings without padding are also accepted.
            when (state) {
                0 -> return if (oByte == outLength) output
                else output.copyOf(oByte)

                // A single leftover character holds only 6 bits, which is not enough for a byte.
                1 -> break@decode
                2 -> {
                    // Two characters with no padding produce the same single byte as the padded
                    // case in state 2.
                    prevByte = prevByte shr 4
                    output[oByte++] = prevByte.toByte()
                    return if (oByte == outLength) output
                    else output.copyOf(oByte)
                }

                // Only one of the two required padding values arrived.
                4 -> break@decode

                3 -> {
                    prevByte = prevByte shr 2
                    output[oByte++] = (prevByte shr 8).toByte()
                    output[oByte++] = prevByte.toByte()
                    return if (oByte == outLength) output
                    else output.copyOf(oByte)
                }

                5 -> return if (oByte == outLength) output
                else output.copyOf(oByte)
            }
        }

        // Every break@decode ends here, so any rejected character or incomplete ending surfaces as
        // this exception.
        throw IllegalArgumentException("bad base-64")
    }

    fun encodeBase64(flags: Int, input: ByteArray): ByteArray {
        val inLength = input.size
        // Bit 0 of flags turns padding off; no other bit is read.
        val doPadding = (flags and 1) == 0

        // Set up the encoding table
        val encodeTable = ApduCommand.encodeTable

        // Determine the output length
        var outLength = inLength / 3 * 4
        // For 5 input bytes, one full group gives 4 characters; with padding the partial group
        // adds 4 (8 in all), and without padding it adds 3 (7 in all).
        if (doPadding) {
            if ((inLength % 3) > 0) {
                outLength += 4
            }
        } else {
            when (inLength % 3) {
                // If modulo == 0, nothing to do.
                1 -> outLength += 2
                2 -> outLength += 3
            }
        }

        // Account for line separators
        val output = ByteArray(outLength + if (inLength > 0) (((inLength - 1) / 57) + 1) else 0)

        // Main loop that encodes bytes 3 at a time
        var d: Int
        // line_len counts characters on the current line and line_index is the write position in
        // output. The buffer has room for one '\n' per started 57 input bytes, since 57 bytes make
        // exactly 76 characters: 57 bytes give 76 characters plus a newline, 77 in all.
        var line_len = 0
        var line_index = 0

        var p = 0
        while (p + 3 <= inLength) {
            // Packs three bytes into 24 bits, masking each with 0xff so negative bytes don't
            // sign-extend; the four writes below take 6 bits each, starting from the top.
            d = (((input[p].toInt() and 0xff) shl 16)
                    or ((input[p + 1].toInt() and 0xff) shl 8)
                    or (input[p + 2].toInt() and 0xff))
            output[line_index++] = encodeTable[(d shr 18) and 63]
            output[line_index++] = encodeTable[(d shr 12) and 63]
            output[line_index++] = encodeTable[(d shr 6) and 63]
            output[line_index++] = encodeTable[d and 63]
            line_len += 4

            // Lines are wrapped after 76 characters
            if (line_len == 76) {
                // The line now holds exactly 76 characters, and the buffer size already has room
                // for this newline.
                output[line_index] = '\n'.code.toByte()
                line_index++
                line_len = 0
            }
            p += 3
        }

        // Add remaining 1 or 2 bytes.
        if (p == inLength - 1) {
            // One leftover byte: shifting by 4 gives 12 bits, split into two 6-bit indexes; 0xFF
            // gives d = 0xFF0, so the indexes are 63 and 48.
            d = (input[p].toInt() and 0xff) shl 4
            output[line_index++] = encodeTable[(d shr 6) and 63]
            output[line_index++] = encodeTable[d and 63]
            if (doPadding) {
                output[line_index++] = '='.code.toByte()
                output[line_index++] = '='.code.toByte()
            }
            output[line_index++] = '\n'.code.toByte()
        } else if (p == inLength - 2) {
            // Two leftover bytes: their 16 bits are shifted into 18, which give three 6-bit
            // indexes.
            d = (((input[p].toInt() and 0xff) shl 10)
                    or ((input[p + 1].toInt() and 0xff) shl 2))
            output[line_index++] = encodeTable[(d shr 12) and 63]
            output[line_index++] = encodeTable[(d shr 6) and 63]
            output[line_index++] = encodeTable[d and 63]
            if (doPadding) {
                output[line_index++] = '='.code.toByte()
            }
            output[line_index++] = '\n'.code.toByte()
        } else if (line_index > 0 && line_len != 0) {
            // Lines end with '\n'. If line_len == 0, the line has already ended, so
            // trailing '\n' is not needed.
            output[line_index++] = '\n'.code.toByte()
        }

        // The buffer is returned whole because its size matches what was written: 3 input bytes
        // give 4 characters and a newline in a 5-byte array.
        return output
    }

    fun encodeBase64ToString(flags: Int, input: ByteArray): String {
        return try {
            // Base-64 output is pure ASCII, so US_ASCII maps each byte, newlines included, to one
            // character.
            String(encodeBase64(flags, input), charset = Charsets.US_ASCII)
        } catch (e: UnsupportedEncodingException) {
            throw AssertionError(e)
        }
    }

    fun encryptWithRsa(string: String, publicKey: PublicKey): ByteArray {
        try {
            // PKCS#1 v1.5 padding is random, so the same text gives different ciphertext on each
            // call; text whose UTF-8 form is too long for the key makes doFinal fail.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)

            return cipher.doFinal(string.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: BadPaddingException) {
            throw RuntimeException(e)
        } catch (e: IllegalBlockSizeException) {
            throw RuntimeException(e)
        }
    }

    fun formatIpv6Address(address: Inet6Address): String {
        // Signum 1 reads the address bytes as an unsigned number; toString(16) drops leading zero
        // digits, so the grouping below starts from the first nonzero digit.
        val hexString = BigInteger(1, address.address).toString(16)
        // Rounds up: a 5-digit hex string gives 2 groups, written as the first 4 digits, then ':',
        // then the last digit.
        val partCount = (hexString.length / 4) + (if (hexString.length % 4 == 0) 0 else 1)
        var i = 0

        return buildString {
            while (i < partCount) {
                val startIndex = i * 4
                var endIndex = startIndex + 4
                if (endIndex < 0 || endIndex > hexString.length) endIndex = hexString.length

                append(hexString.subSequence(startIndex, endIndex).toString())
                // Groups of four hex digits are separated by ':', none after the last one
                if (i != partCount - 1) append(":")
                ++i
            }
        }
    }

    fun Parcel.readParcelList(c: Class<*>): ArrayList<Any?>? {
        val list = ArrayList<Any?>()
        // Elements are loaded with c's class loader; an empty list is returned as null, so callers
        // can't tell an empty list from a missing one.
        readList(list, c.classLoader)
        return if (list.isNotEmpty()) list else null
    }

    fun Parcel.readParcelMap(): LinkedHashMap<Any?, Any?>? {
        val map = LinkedHashMap<Any?, Any?>()
        // Keys and values are loaded with String's class loader, and an empty map becomes null.
        readMap(map, String::class.java.classLoader)
        return if (map.isNotEmpty()) map else null
    }
}
