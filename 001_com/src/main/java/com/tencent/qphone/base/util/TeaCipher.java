/*
 * Encrypts and decrypts byte arrays with a 16-round TEA-style 64-bit block function under a
 * 16-byte key, chaining blocks so each depends on the previous plaintext and ciphertext. A message
 * is laid out as one header byte holding the pad length, random padding, two random salt bytes,
 * the payload and seven zero bytes, sized to a multiple of 8. The mutable fields hold the working
 * state of a single encrypt or decrypt run, so concurrent calls on one instance would corrupt each
 * other.
 */
package com.tencent.qphone.base.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

class TeaCipher {

	/**
	 * Stays true until the first block is flushed, which makes block one chain against zeros.
	 */
	private boolean firstBlock = true;
	private Random random = new SecureRandom();
	
	private byte[] output;
	private int prevOffset;
	private int outputOffset;
	/**
	 * Number of ciphertext bytes consumed while decrypting; it is compared with length to stop
	 * reading.
	 */
	private int processed;
	/**
	 * Position of the next byte within the current 8-byte block. Reaching 8 triggers a flush or a
	 * read.
	 */
	private int pos;
	private int round;
	private byte[] block;
	private byte[] prevBlock;
	private byte[] key;
	
	
	/*
	 * 初始化变量
	 */
	private void initialize(byte[] key, int size){
        block = new byte[size];
        prevBlock = new byte[block.length];
        pos = 1;
        round = 0;
        prevOffset = 0;
        outputOffset = 0;
	    this.key = key;
	}
	
	private static long bytesToLong(byte[] b, int off, int len) {
        long n = 0;
        // Reads big-endian, at most 8 bytes. For the 4-byte reads used here the value fits in 32
        // bits, so the final mask and shift leave it unchanged: bytes 01 02 03 04 give 0x01020304.
        int i = (len > 8) ? (off + 8) : (off + len);
        for (int k = off; k < i; k++) {
            n = (n << 8) | (b[k] & 0xFF);
        }
        return (0xFFFFFFFFL & n) | (n >>> 32);
    }
	
	protected byte[] decrypt(byte[] inputData, int offset, int length,
			byte[] key) {
		
		prevOffset = 0;
		outputOffset = 0;
		this.key = key;
		// 前一个密文块, 第一个区块之前视为全0
		byte[] prevCipher = new byte[offset + 8];
		
	    byte[] outputData = null;
		// An empty payload encrypts to 16 bytes (6 pad bytes plus 10 fixed bytes), so anything
		// shorter or not block-aligned cannot be valid.
		if (((length % 8 != 0) || (length < 16))) {
			return outputData;
		}	
		// 第一个区块解密后, 首字节的低3位是填充长度
		prevBlock = decryptBlock(inputData, offset);
		pos = (prevBlock[0] & 0x07);
		
		// 明文长度 = 总长度 - 填充 - 1字节头 - 2字节盐 - 7字节结尾
		int decryptLen = length - pos - 10;
		if (decryptLen < 0) {
			return null;
		}
		for (int kCount = offset; kCount < prevCipher.length; kCount++) {
			prevCipher[kCount] = 0;
		}
		int headerSize = 8;
		prevOffset = 0;
		outputOffset = headerSize;
		output = new byte[decryptLen];
		processed = headerSize;
		// pos held the pad length and bytes 1..pad are padding, so adding one points at the first
		// salt byte.
		pos++;
		// skip the two salt bytes
		round = 1;
		while (round <= 2) {
			if (pos < 8) {
				pos++;
				round++;
			}
			if (pos == 8) {
				// 读取下一个区块
				if (!readNextBlock(inputData, offset, length)) {
					return null;
				}
				// From here prevCipher is the ciphertext itself. XORing a decrypted block with the
				// preceding ciphertext block recovers the plaintext, while the zero array stood in
				// for the block before the first.
				prevCipher = inputData;
			}
		}
		int index = 0;
		while (decryptLen != 0) {
			if (pos < 8) {
				output[index] = (byte) (prevCipher[offset + prevOffset + pos]
						^ prevBlock[pos]);
				index++;
				decryptLen--;
				pos++;
			}
			// 读取下一个区块
			if (pos == 8) {
				// Points at the ciphertext block just consumed, which is the chaining value for
				// the block read next.
				prevOffset = outputOffset - 8;
				if (!readNextBlock(inputData, offset, length)) {
					return null;
				}
				prevCipher = inputData;
			}
		}
		round = 1;
		// 结尾的7个字节必须全为0
		while (round < 8) {
			if (pos < 8) {
				if ((prevCipher[offset + prevOffset + pos] ^ prevBlock[pos]) != 0) {
					return null;
				}
				pos++;
			}
			if (pos == 8) {
				prevOffset = outputOffset;
				if (!readNextBlock(inputData, offset, length)) {
					return null;
				}
				prevCipher = inputData;
			}
			round++;
		}
		outputData = output;
		return outputData;
	}

	protected byte[] decrypt(byte[] inputData, byte[] key) {
		return decrypt(inputData, 0, inputData.length,
				key);
	}
	
	/*
	 * 加密: 1字节头(含填充长度) + 随机填充 + 2字节盐 + 明文 + 7字节0
	 */
	private byte[] encrypt(byte[] inputData, int offset, int size, byte[] prime) {
		initialize(prime,8);
		firstBlock = true;
		// Pads the total to a multiple of 8. Example: size 5 gives (5+10)%8 = 7, so pos = 1 and
		// the output is 1+5+10 = 16 bytes.
		pos = ((size + 10) % 8);
		if (pos != 0) {
			pos = 8 - pos;
		}
		output = new byte[pos + size + 10];
		// The low 3 bits carry the pad length (0..7) and the high 5 bits are random; decrypt reads
		// the length back with & 0x07.
		block[0] = (byte) (pos | 0xF8 & nextRandom());
		for (int k = 1; k <= pos; k++) {
			block[k] = (byte) (0xFF & nextRandom());
		}
		pos += 1;
		for (int k = 0; k < 8; k++) {
			prevBlock[k] = 0;
		}
		round = 1;
		// Flushing whenever pos reaches 8 lets the salt cross a block boundary. With a pad of 7
		// the first block is already full when this loop starts.
		while (round <= 2) {
			if (pos < 8) {
				block[(pos++)] = (byte) (0xFF & nextRandom());
				round++;
			}
			if (pos == 8) {
				flushBlock();
			}
		}
		while (size > 0) {
			if (pos < 8) {
				block[(pos++)] = inputData[(offset++)];
				size--;
			}
			if (pos == 8)
				flushBlock();
		}
		round = 1;
		// decrypt checks these seven zeros as an integrity test. With the padding rule they always
		// end exactly on a block boundary, so no bytes are left pending.
		while (round <= 7) {
			if (pos < 8) {
				block[(pos++)] = 0;
				round++;
			}
			if (pos == 8) {
				flushBlock();
			}
		}
		return output;
	}

	protected byte[] encrypt(byte[] inputData, byte[] key) {
		return encrypt(inputData, 0, inputData.length, key);
	}

	/*
	 * 加密一个8字节区块 (16轮).
	 */
	private byte[] encryptBlock(byte[] inputData) {
		int rounds = 16;
		byte[] encryptData = null;
		
		try {
			long v0 = bytesToLong(inputData, 0, 4);
			long v1 = bytesToLong(inputData, 4, 4);
			// key must hold at least 16 bytes. All arithmetic below is masked to 32 bits.
			long k0 = bytesToLong(key, 0, 4);
			long k1 = bytesToLong(key, 4, 4);
			long k2 = bytesToLong(key, 8, 4);
			long k3 = bytesToLong(key, 12, 4);
			long sum = 0L;
			long delta = 0x9E3779B9L;
			while (rounds-- > 0) {
				sum = sum + delta & 0xFFFFFFFFL;
				v0 = v0 + ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xFFFFFFFFL;
				v1 = v1 + ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xFFFFFFFFL;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream(8);
			DataOutputStream data = new DataOutputStream(out);
			// writeInt emits the low 32 bits big-endian, matching how bytesToLong reads them.
			data.writeInt((int) v0);
			data.writeInt((int) v1);
			data.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return encryptData;
	}
	
	private byte[] decryptBlock(byte[] inputData, int offset) {
		int rounds = 16;
		byte[] decryData= null;
		try {
			long v0 = bytesToLong(inputData, offset, 4);
			long v1 = bytesToLong(inputData, (offset + 4), 4);
			long k0 = bytesToLong(key, 0, 4);
			long k1 = bytesToLong(key, 4, 4);
			long k2 = bytesToLong(this.key, 8, 4);
			long k3 = bytesToLong(this.key, 12, 4);
			// delta * 16
			long sum = 0xE3779B90L;
			long delta = 0x9E3779B9L;
			while (rounds-- > 0) {
				v1 = v1 - ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xFFFFFFFFL;
				v0 = v0 - ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xFFFFFFFFL;
				sum = sum - delta & 0xFFFFFFFFL;
			}
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
					8);
			DataOutputStream dataStream = new DataOutputStream(
					byteStream);
			dataStream.writeInt((int) v0);
			dataStream.writeInt((int) v1);
			dataStream.close();
			return byteStream.toByteArray();
		} catch (IOException e) {
		}
		return decryData;

    }
	
	private byte[] decryptBlock(byte[] inputData) {
		return decryptBlock(inputData, 0);
	}
	
	private void flushBlock() {
		for (pos = 0; pos < 8; pos++) {
			if (firstBlock) {
				// The first block chains against the all-zero prevBlock. Later blocks XOR in the
				// previous ciphertext block from output.
				block[pos] ^= prevBlock[pos];
			} else {
				block[pos] ^= output[(prevOffset + pos)];
			}
		}
		System.arraycopy(encryptBlock(block), 0, output, outputOffset, 8);

		for (pos = 0; pos < 8; pos++) {
			// Also XORing the previous pre-encryption block makes each ciphertext block depend on
			// both the earlier plaintext and ciphertext.
			output[(outputOffset + pos)] ^= prevBlock[pos];
		}
		// Keeps this block's pre-encryption value as the chaining input for the next flush.
		System.arraycopy(block, 0, prevBlock, 0, 8);
		prevOffset = outputOffset;
		outputOffset += 8;
		pos = 0;
		firstBlock = false;
	}

	private boolean readNextBlock(byte[] data, int offset, int length) {
		boolean result = true;
		for (pos = 0; pos < 8; pos++) {
			if (processed + pos >= length) {
				return result; 
			}
			// prevBlock still holds the previous decrypted block. XORing it with the next
			// ciphertext block undoes flushBlock's outer XOR before the block function is
			// inverted.
			prevBlock[pos] ^= data[(outputOffset + offset + pos)];
		}
		// 解密当前8个字节
		prevBlock = decryptBlock(prevBlock);
		if (prevBlock == null) {
			result = false;
		} else {
			processed += 8;
			outputOffset += 8;
			pos = 0;
		}
		return result;
	}
	
	private int  nextRandom(){
		return this.random.nextInt();
	}
	
	private byte[] decryptOrFallback(byte[] buffer, byte[] key, int size) {
          // On failure this returns size random bytes instead of null.
          byte[] decryptData = decrypt(buffer, 0, buffer.length,key);
          return decryptData == null ? randomBytes(size) : decryptData;
     }
	
	 private byte[] randomBytes(int size) {
	            byte[] buff = new byte[size];
	            random.nextBytes(buff);
	            return buff;
	  }

}
