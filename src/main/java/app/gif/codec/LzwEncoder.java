package app.gif.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs variable-width LZW codes, low bits first, into GIF data sub-blocks, each preceded by its
 * length byte.
 */
public class LzwEncoder {

    public int imageWidth;
    public int imageHeight;
    public byte[] pixels;
    public int initCodeSize;

    public int remaining;
    public int pixelIndex;

    public int maxBits = 12;
    public int maxTableSize = 1 << maxBits;
    public int[] hashTable = new int[5003];
    public int[] codeTable = new int[5003];
    public int hashSize = 5003;
    public int freeEntry = 0;
    public int initMaxCode;
    public int maxCode;
    public int clearCode;
    public int endCode;
    public boolean clearFlag = false;

    public int bitCount;
    public int currentAccumulator = 0;
    public int currentBits = 0;
    public int[] bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};

    public byte[] accumulatorBuffer = new byte[256];
    public int bufferCount;

    public LzwEncoder(int width, int height, byte[] pixelsToEncode, int colorDepthBits) {
        imageWidth = width;
        imageHeight = height;
        pixels = pixelsToEncode;
        // GIF needs a minimum code size of at least 2, so a color depth of 1 becomes 2.
        initCodeSize = Math.max(2, colorDepthBits);
    }

    /**
     * Add a byte to the accumulating buffer.
     *
     * @param byteVal          Byte to add
     * @param outputStream     Stream to write accumulated buffer to if the buffer is full.
     *
     * @throws IOException    Thrown if the call to outputStream.write() fails.
     */
    public void writeByte(byte byteVal, OutputStream outputStream) throws IOException {
        accumulatorBuffer[bufferCount++] = byteVal;

        // A sub-block is written at 254 bytes, one short of the 255 a length byte allows.
        if (bufferCount >= 254) {
            if (bufferCount > 0) {
                outputStream.write(bufferCount);
                outputStream.write(accumulatorBuffer, 0, bufferCount);
                bufferCount = 0;
            }
        }
    }

    /**
     * Pack the bits for the given "next" code, and write it to the outputStream.
     *
     * @param nextCode  New code to add to accumulating buffer.
     * @param outputStream      Stream to write accumulated data to if the buffer is full.
     */
    public void writeCode(int nextCode, OutputStream outputStream) throws IOException {
        // Stale bits above currentBits are cleared so the new code sits right above the pending
        // bits. E.g. 3 pending bits plus a 9-bit code give 12, one byte is written and 4 bits
        // remain.
        currentAccumulator &= bitMasks[currentBits];

        if (currentBits > 0) {
            currentAccumulator |= (nextCode << currentBits);
        } else {
            currentAccumulator = nextCode;
        }

        currentBits += bitCount;

        while (currentBits >= 8) {
            writeByte((byte) (currentAccumulator & 0xff), outputStream);
            currentAccumulator >>= 8;
            currentBits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (freeEntry > maxCode || clearFlag) {
            // The code width grows by one bit once freeEntry passes maxCode. At maxBits (12),
            // maxCode becomes maxTableSize 4096 and the width stops growing. A clear sets bitCount
            // back to initMaxCode.
            if (clearFlag) {
                maxCode = bitMask(bitCount = initMaxCode);
                clearFlag = false;
            } else {
                ++bitCount;
                if (bitCount == maxBits)
                    maxCode = maxTableSize;
                 else
                    maxCode = bitMask(bitCount);

            }
        }

        // The end code writes the partial last byte and the last sub-block; no zero-length
        // terminator is written here.
        if (nextCode == endCode) {
            // At EOF, write the rest of the buffer.
            while (currentBits > 0) {
                writeByte((byte) (currentAccumulator & 0xff), outputStream);
                currentAccumulator >>= 8;
                currentBits -= 8;
            }

            // Flush the buffer to the stream
            if (bufferCount > 0) {
                outputStream.write(bufferCount);
                outputStream.write(accumulatorBuffer, 0, bufferCount);
                bufferCount = 0;
            }
        }
    }

    /**
     * Reset the hash table to the empty state.
     *
     * @param hsize Number of entries to reset.
     */
    public void resetHashTable(int hsize) {
        // -1 marks an empty slot; hsize must not exceed 5003.
        for (int i = 0; i < hsize; i++) {
            hashTable[i] = -1;
        }
    }

    /**
     * Generates a bit mask for the given number of bits, starting at the low bit.
     *
     * @param bitCount Number of bits to mask.
     *
     * @return    Number with bitCount low order bits set to 1, and the rest set to zero.
     */
    public final int bitMask(int bitCount) {
        // E.g. 9 gives 511.
        return (1 << bitCount) - 1;
    }

    /**
     * Read the next byte from the internal pixel storage.
     * @return         Next pixel, or -1 if there are no pixels remaining.
     */
    public final int readPixel() {
        // The constructor sets neither remaining nor pixelIndex, so this returns -1 until they are
        // set.
        if (remaining == 0) {
            return -1;
        } else {
            --remaining;
            return pixels[pixelIndex++] & 255;
        }
    }
}
