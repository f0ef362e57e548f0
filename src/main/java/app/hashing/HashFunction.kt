package app.hashing

import java.security.MessageDigest

/** A streaming hash: digest returns the hash of everything given since the last digest. */
interface HashFunction {
    fun blockLength(): Int

    fun update(input: ByteArray, offset: Int, length: Int)

    fun digest(): ByteArray
}

/** SHA-256, whose blocks are 64 bytes. */
class Sha256 : HashFunction {
    private val digest = MessageDigest.getInstance("SHA-256")

    override fun blockLength(): Int = 64

    override fun update(input: ByteArray, offset: Int, length: Int) = digest.update(input, offset, length)

    override fun digest(): ByteArray = digest.digest()
}
