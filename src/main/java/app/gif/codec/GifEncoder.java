/*
 * Writes an animated GIF89a to an output stream, one bitmap per frame. start writes the signature
 * and must be called first. Each addFrame call fits the bitmap to the first frame's size and
 * unpacks it into blue-green-red bytes. It then builds a 256-colour palette with a self-organising
 * network, maps each pixel to a palette index and LZW-compresses the indices. The first frame also
 * writes the screen descriptor, the palette as the global colour table and, when a repeat count is
 * set, the looping block; later frames carry their own palette as a local table. finish writes the
 * trailer and resets the per-animation fields so the object can be started again.
 */
package app.gif.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.calc.Arithmetic;

import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder {
    /**
     * The current frame; convertPixels may replace it with a resized copy.
     */
    public Bitmap image;
    /**
     * Three bytes per pixel in blue, green, red order, filled by convertPixels and set to null
     * once quantizePixels has mapped them.
     */
    public byte[] pixels;
    /**
     * One palette index per pixel, produced by quantizePixels and read by encodeImageData.
     */
    public byte[] indexedPixels;
    public int pixelDepth;
    /**
     * firstFrame decides whether the screen descriptor and global table are written, and sizeSet
     * fixes width and height from the first frame; finish restores both.
     */
    public boolean firstFrame = true;
    public boolean sizeSet = false;

    /**
     * Sampling factor for the quantizer: only about every quality-th pixel trains the network, and
     * inputs under 1509 bytes use every pixel.
     */
    public int quality = 10;
    /**
     * RGB value laid out as 0xRRGGBB, with -1 meaning no transparency; otherwise the closest used
     * palette entry becomes transparentIndex.
     */
    public int transparentColor = -1;
    public int transparentIndex;
    /**
     * At -1 no looping block is written; setRepeat only accepts values of 0 or more.
     */
    public int repeatCount = -1;
    /**
     * In hundredths of a second, as converted by setDelay.
     */
    public int frameDelay = 0;
    public OutputStream out;
    /**
     * 256 RGB triples (768 bytes) for the current frame.
     */
    public byte[] colorTable;

    public boolean started = false;

    /**
     * GIF colour-table size field: the table holds 2^(paletteBits+1) = 256 entries.
     */
    public int paletteBits = 7;
    /**
     * Marks the palette entries that at least one pixel of the current frame maps to, so the
     * transparent index is only chosen among colours that appear.
     */
    public boolean[] usedEntry = new boolean[256];
    /**
     * At -1 the disposal is 2 with transparency and 0 without; a value of 0 or more overrides it,
     * masked to 3 bits.
     */
    public int disposalMethod = -1;
    /**
     * When true, finish closes the stream; start always sets it to false.
     */
    public boolean ownsStream = false;
    public int width;
    public int height;

    /**
     * Frame offset written into every image descriptor.
     */
    public int left = 0, top = 0;

    /**
     * Returns false for a null image, before start, or when a write throws. Width and height come
     * from the first frame only, with 320 or 240 replacing a zero dimension. The order matters:
     * convertPixels needs the size, and quantizePixels produces the colour table and transparent
     * index that the blocks written next depend on.
     */
    public boolean addFrame(Bitmap image) {
        if (image == null || !started) {
            return false;
        }
        boolean ok = true;
        try {
            if (!sizeSet) {
                int w = image.getWidth();
                int h = image.getHeight();
                width = w;
                height = h;
                if (width < 1) width = 320;
                if (height < 1) height = 240;
                sizeSet = true;
            }
            this.image = image;
            convertPixels();
            quantizePixels();
            if (firstFrame) {
                writeShort(width);
                writeShort(height);
                // Packed screen-descriptor byte: 0x80 (global table present) | 0x70 (colour
                // resolution) | 7 (table size) = 0xF7, declaring 256 entries; the next two zeros
                // are the background index and aspect ratio.
                out.write(0x80 | paletteBits | 0x70);
                out.write(0);
                out.write(0);
                writeColorTable();
                if (repeatCount >= 0) {
                    writeNetscapeExt();
                }
            }
            writeGraphicControlExt();
            writeImageDesc();
            // A local table must come right after the image descriptor that announces it, so it is
            // written here rather than with the other headers.
            if (!firstFrame) {
                writeColorTable();
            }
            encodeImageData();
            firstFrame = false;
        } catch (IOException e) {
            ok = false;
        }
        return ok;
    }

    /**
     * A frame of a different size is drawn at the top-left of a new RGB_565 bitmap of the first
     * frame's size, so a larger frame is cropped and a smaller one leaves part uncovered. Each
     * ARGB int is then split low byte first into blue, green and red, dropping alpha; for example,
     * 0xFF102030 becomes 0x30, 0x20, 0x10.
     */
    public void convertPixels() {
        int w = image.getWidth();
        int h = image.getHeight();
        if (w != width || h != height) {
            Bitmap temp =
                    Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas g = new Canvas(temp);
            g.drawBitmap(image, 0, 0, new Paint());
            image = temp;
        }
        Bitmap image1 = this.image;
        int w1 = image1.getWidth();
        int h1 = image1.getHeight();
        int[] pixels = new int[w1 * h1];
        image1.getPixels(pixels, 0, w1, 0, 0, w1, h1);
        this.pixels = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            this.pixels[i * 3 + 0] = (byte) ((c >> 0) & 0xFF);
            this.pixels[i * 3 + 1] = (byte) ((c >> 8) & 0xFF);
            this.pixels[i * 3 + 2] = (byte) ((c >> 16) & 0xFF);
        }
    }

    // LZW-compresses the indexed pixels, using a hash table of (prefix, pixel) codes
    public void encodeImageData() throws IOException {
        LzwEncoder lzwEncoder = new LzwEncoder(width, height, indexedPixels, pixelDepth);
        OutputStream out = this.out;
        // The first byte of the image data is the LZW minimum code size the decoder starts from.
        out.write(lzwEncoder.initCodeSize);
        lzwEncoder.remaining = lzwEncoder.imageWidth * lzwEncoder.imageHeight;
        lzwEncoder.pixelIndex = 0;
        int initBits = lzwEncoder.initMaxCode = lzwEncoder.initCodeSize + 1;
        lzwEncoder.clearFlag = false;
        lzwEncoder.bitCount = lzwEncoder.initMaxCode;
        lzwEncoder.maxCode = lzwEncoder.bitMask(lzwEncoder.bitCount);
        // Minus binds tighter than shift, so this is 1 << initCodeSize; the end code and first
        // free code follow it, for example 256, 257 and 258 when initCodeSize is 8.
        lzwEncoder.clearCode = 1 << initBits - 1;
        int clearCode = lzwEncoder.clearCode;
        lzwEncoder.endCode = clearCode + 1;
        lzwEncoder.freeEntry = clearCode + 2;
        lzwEncoder.bufferCount = 0;
        // The first pixel starts the current string; entry always holds the code of the longest
        // string matched so far.
        int entry = lzwEncoder.readPixel();
        int shiftCount = 0;
        // Counts the doublings that take hashSize to at least 65536; hashShift is 8 minus that
        // count and scales the pixel before it is XORed with the prefix code to pick a slot.
        for (int fcode = lzwEncoder.hashSize; fcode < 65536; fcode *= 2) {
            shiftCount++;
        }
        int hashShift = 8 - shiftCount;
        int tableSize = lzwEncoder.hashSize;
        lzwEncoder.resetHashTable(tableSize);
        lzwEncoder.writeCode(lzwEncoder.clearCode, out);
        outer:
        while (true) {
            int pixel = lzwEncoder.readPixel();
            if (pixel == -1) {
                break;
            }
            // fcode packs the pair (next pixel, prefix code) into one int, so a single compare
            // tells whether this extension of the string is already in the table.
            int fcode = (pixel << lzwEncoder.maxBits) + entry;
            int index = pixel << hashShift ^ entry;
            int[] hashTable = lzwEncoder.hashTable;
            // A hit extends the current string without writing anything.
            if (hashTable[index] == fcode) {
                entry = lzwEncoder.codeTable[index];
                continue;
            }
            if (hashTable[index] >= 0) {
                // Probes in steps of tableSize - index (1 at slot 0), wrapping around. A negative
                // slot is empty, so resetHashTable must leave slots negative.
                int displacement = tableSize - index;
                if (index == 0) {
                    displacement = 1;
                }
                int[] table;
                do {
                    index -= displacement;
                    if (index < 0) {
                        index += tableSize;
                    }
                    table = lzwEncoder.hashTable;
                    if (table[index] == fcode) {
                        entry = lzwEncoder.codeTable[index];
                        continue outer;
                    }
                } while (table[index] >= 0);
            }
            // No match: the longest known string is emitted, then prefix plus pixel is recorded in
            // the empty slot where the probe stopped.
            lzwEncoder.writeCode(entry, out);
            int freeEntry = lzwEncoder.freeEntry;
            // New codes are added until maxTableSize. After that the table is cleared and a clear
            // code makes the decoder restart at clear + 2.
            if (freeEntry < lzwEncoder.maxTableSize) {
                int[] codeTable = lzwEncoder.codeTable;
                lzwEncoder.freeEntry = freeEntry + 1;
                codeTable[index] = freeEntry;
                lzwEncoder.hashTable[index] = fcode;
            } else {
                lzwEncoder.resetHashTable(lzwEncoder.hashSize);
                int clear = lzwEncoder.clearCode;
                lzwEncoder.freeEntry = clear + 2;
                lzwEncoder.clearFlag = true;
                lzwEncoder.writeCode(clear, out);
            }
            // The unmatched pixel begins the next string.
            entry = pixel;
        }
        // Flushes the last pending string and then the end code; the final 0 closes the data
        // sub-blocks.
        lzwEncoder.writeCode(entry, out);
        lzwEncoder.writeCode(lzwEncoder.endCode, out);
        out.write(0);
    }

    // neural-network colour quantization of the frame into a 256-entry palette
    public void quantizePixels() {
        byte[] pixels = this.pixels;
        int len = pixels.length;
        int nPix = len / 3;
        // One index per pixel, len / 3 pixels in all.
        indexedPixels = new byte[nPix];
        int sample = quality;
        int[] netIndex = new int[256];
        int[] bias = new int[256];
        int[] freq = new int[256];
        int[] radpower = new int[32];
        int[][] network = new int[256][];
        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            int[] neuron = network[i];
            // Each neuron starts on the grey diagonal at i << 4 in all three channels, the same
            // 16x fixed-point scale the sampled pixels use; for example, neuron 100 starts at
            // 1600.
            int value = (i << 12) / 256;
            neuron[2] = value;
            neuron[1] = value;
            neuron[0] = value;
            freq[i] = 256;
            bias[i] = 0;
        }
        int step = 1509;
        // Inputs under 1509 bytes (503 pixels) are sampled in full.
        if (len < 1509) {
            sample = 1;
        }
        // With quality 10 this is 9 / 3 + 30 = 33, so alpha loses 1/33 at each decay step.
        int alphadec = (sample - 1) / 3 + 30;
        // samplepixels training steps in all, with delta spacing about 100 decay steps across
        // them.
        int samplepixels = len / (sample * 3);
        int delta = samplepixels / 100;
        for (int i = 0; i < 32; i++) {
            // Initial neighbour weights: i = 0 gives 262144 and i = 31 gives (63 * 256 / 1024) *
            // 1024 = 15360, because the integer division happens before the multiply.
            radpower[i] = (1024 - i * i) * 256 / 1024 * 1024;
        }
        // The step stays a multiple of 3, so pos always lands on a pixel's blue byte. 1497, 1473
        // and 1461 are 3×499, 3×491 and 3×487, and the first of those primes that does not divide
        // len wins; 1509 (3×503) stays only when all three divide it.
        if (len < 1509) {
            step = 3;
        } else if (len % 499 != 0) {
            step = 1497;
        } else if (len % 491 != 0) {
            step = 1473;
        } else if (len % 487 != 0) {
            step = 1461;
        }

        // learning: pull the winning neuron and its neighbours towards each sampled pixel
        int sampled = 0;
        int pos = 0;
        // alpha is the learning rate out of 1024; rad is the neighbourhood size, biasRadius >> 6,
        // which starts at 2048 >> 6 = 32.
        int alpha = 1024;
        int rad = 32;
        int biasRadius = 2048;
        while (sampled < samplepixels) {
            int b = (pixels[pos + 0] & 0xFF) << 4;
            int g = (pixels[pos + 1] & 0xFF) << 4;
            int r = (pixels[pos + 2] & 0xFF) << 4;
            int bestpos = -1;
            int bestbiaspos = -1;
            int bestd = Integer.MAX_VALUE;
            int bestbiasd = Integer.MAX_VALUE;
            // A single pass finds both the nearest neuron by Manhattan distance and the nearest
            // after subtracting each neuron's bias, while every freq decays by 1/1024 and that
            // amount moves into bias.
            for (int n = 0; n < 256; n++) {
                int[] neuron = network[n];
                int dist = neuron[0] - b;
                if (dist < 0) dist = -dist;
                int a = neuron[1] - g;
                if (a < 0) a = -a;
                dist += a;
                a = neuron[2] - r;
                if (a < 0) a = -a;
                dist += a;
                if (dist < bestd) {
                    bestpos = n;
                    bestd = dist;
                }
                int biasdist = dist - (bias[n] >> 12);
                if (biasdist < bestbiasd) {
                    bestbiaspos = n;
                    bestbiasd = biasdist;
                }
                int betafreq = freq[n] >> 10;
                freq[n] -= betafreq;
                bias[n] += betafreq << 10;
            }
            // The plain nearest neuron gains frequency and loses bias, which makes it less likely
            // to win the biased contest next time; the biased winner is the one pulled toward the
            // pixel by alpha/1024.
            freq[bestpos] += 64;
            bias[bestpos] -= 65536;
            int[] winner = network[bestbiaspos];
            winner[0] -= (winner[0] - b) * alpha / 1024;
            winner[1] -= (winner[1] - g) * alpha / 1024;
            winner[2] -= (winner[2] - r) * alpha / 1024;
            // Neighbours on both sides, up to rad - 1 positions away, are pulled with weights
            // radpower[1], radpower[2] and so on; lo and hi are clamped to -1 and 256 so j and k
            // stay within 0..255.
            if (rad != 0) {
                int lo = bestbiaspos - rad;
                if (lo < -1) lo = -1;
                int hi = bestbiaspos + rad;
                if (hi > 256) hi = 256;
                int j = bestbiaspos + 1;
                int k = bestbiaspos - 1;
                int m = 1;
                while (j < hi || k > lo) {
                    int a = radpower[m++];
                    if (j < hi) {
                        int[] p = network[j++];
                        try {
                            p[0] -= Arithmetic.scaledDifference(p[0], b, a, 262144);
                            p[1] -= Arithmetic.scaledDifference(p[1], g, a, 262144);
                            p[2] -= Arithmetic.scaledDifference(p[2], r, a, 262144);
                        } catch (Exception e) {
                        }
                    }
                    if (k > lo) {
                        int[] p = network[k--];
                        try {
                            p[0] -= Arithmetic.scaledDifference(p[0], b, a, 262144);
                            p[1] -= Arithmetic.scaledDifference(p[1], g, a, 262144);
                            p[2] -= Arithmetic.scaledDifference(p[2], r, a, 262144);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Both len and step are multiples of 3, so wrapping by subtracting len keeps pos
            // aligned.
            pos += step;
            if (pos >= len) pos -= len;

            sampled++;
            // With fewer than 100 samples, delta 0 is raised to 1, so decay runs after every
            // sample and the modulo never divides by zero.
            if (delta == 0) delta = 1;
            if (sampled % delta == 0) {
                // For example, biasRadius goes from 2048 to 1980, giving rad 30; once rad is 1 or
                // less, neighbour updates stop. radpower is rebuilt from the new rad and alpha.
                alpha -= alpha / alphadec;
                biasRadius -= biasRadius / 30;
                rad = biasRadius >> 6;
                if (rad <= 1) rad = 0;
                for (int j = 0; j < rad; j++) {
                    int radSquared = rad * rad;
                    radpower[j] = (radSquared - j * j) * 256 / radSquared * alpha;
                }
            }
        }

        // Scales back to 0..255 and stores each neuron's original index in slot 3; that index
        // becomes its palette entry number.
        for (int i = 0; i < 256; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i;
        }
        // sort the network by green and build the green index
        int startpos = 0;
        int previouscol = 0;
        for (int i = 0; i < 256; i++) {
            int[] p = network[i];
            int smallval = p[1];
            int smallpos = i;
            // Selection sort by ascending green, swapping all four fields.
            for (int j = i + 1; j < 256; j++) {
                int[] q = network[j];
                if (q[1] < smallval) {
                    smallval = q[1];
                    smallpos = j;
                }
            }
            int[] q = network[smallpos];
            if (i != smallpos) {
                int j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // When the green value changes, the previous green gets the midpoint of its run
            // ((startpos + i) >> 1, since + binds tighter than >>), and greens with no neuron get
            // the start of the next run; for example, a run from 4 to 6 followed by position 7
            // gives (4 + 7) >> 1 = 5.
            if (smallval != previouscol) {
                netIndex[previouscol] = startpos + i >> 1;
                while (++previouscol < smallval) {
                    netIndex[previouscol] = i;
                }
                startpos = i;
                previouscol = smallval;
            }
        }
        // The last run and every higher green are closed against position 255.
        netIndex[previouscol] = startpos + 255 >> 1;
        for (previouscol++; previouscol < 256; previouscol++) {
            netIndex[previouscol] = 255;
        }

        // order maps each original neuron index to its sorted position, so map is written in
        // original-index order and palette entry n is the neuron whose slot 3 holds n.
        byte[] map = new byte[256 * 3];
        int[] order = new int[256];
        for (int i = 0; i < 256; i++) {
            order[network[i][3]] = i;
        }
        int k = 0;
        for (int i1 = 0; i1 < 256; i1++) {
            int j = order[i1];
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        colorTable = map;
        // swap to RGB order and reset the used flags
        for (int i = 0; i < colorTable.length; i += 3) {
            byte temp = colorTable[i];
            colorTable[i] = colorTable[i + 2];
            colorTable[i + 2] = temp;
            usedEntry[i / 3] = false;
        }

        k = 0;
        for (int i1 = 0; i1 < nPix; i1++) {
            int temp, i2, smallpos, smallval, dist;
            int b1 = (pixels[k++] & 0xFF);
            int g1 = (pixels[k++] & 0xFF);
            int r1 = (pixels[k++] & 0xFF);
            // The search starts at the neuron for this pixel's green and walks both ways. A
            // direction stops once the green difference alone reaches the best full distance,
            // since the network is sorted by green. smallval starts at 1000, above the largest
            // possible distance of 765, so the first neuron checked always becomes a candidate.
            int j = netIndex[g1];
            smallpos = -1;
            smallval = 1000;
            i2 = j - 1;
            while ((j < 256) || (i2 >= 0)) {
                if (j < 256) {
                    int[] p = network[j];
                    dist = p[1] - g1;
                    if (dist >= smallval) j = 256;
                    else {
                        j++;
                        if (dist < 0) dist = -dist;
                        temp = p[0] - b1;
                        if (temp < 0) temp = -temp;
                        // Red is added only while green plus blue is still below the best
                        // distance.
                        dist += temp;
                        if (dist < smallval) {
                            temp = p[2] - r1;
                            if (temp < 0) temp = -temp;
                            dist += temp;
                            if (dist < smallval) {
                                smallval = dist;
                                smallpos = p[3];
                            }
                        }
                    }
                }
                if (i2 >= 0) {
                    int[] p = network[i2];
                    dist = g1 - p[1];
                    if (dist >= smallval) i2 = -1;
                    else {
                        i2--;
                        if (dist < 0) dist = -dist;
                        temp = p[0] - b1;
                        if (temp < 0) temp = -temp;
                        dist += temp;
                        if (dist < smallval) {
                            temp = p[2] - r1;
                            if (temp < 0) temp = -temp;
                            dist += temp;
                            if (dist < smallval) {
                                smallval = dist;
                                smallpos = p[3];
                            }
                        }
                    }
                }
            }
            // smallpos is the neuron's original index, which is its palette entry.
            usedEntry[smallpos] = true;
            indexedPixels[i1] = (byte) smallpos;
        }
        this.pixels = null;
        pixelDepth = 8;
        paletteBits = 7;

        // get closest match to transparent color if specified
        if (transparentColor != -1) {
            int closest = -1;
            if (colorTable != null) {
                // Find closest match to transparent color
                int r1 = (transparentColor >> 16) & 0xff;
                int g1 = (transparentColor >> 8) & 0xff;
                int b1 = (transparentColor >> 0) & 0xff;

                closest = 0;
                // 256³ exceeds the largest squared distance, 3 × 255² = 195075, so any used entry
                // beats it; if no entry is used, closest stays 0.
                int smallestDist = 256 * 256 * 256;
                int tableLength = colorTable.length;
                for (int i = 0; i < tableLength; i += 3) {
                    int dr = r1 - (colorTable[i] & 0xff);
                    int dg = g1 - (colorTable[i + 1] & 0xff);
                    int db = b1 - (colorTable[i + 2] & 0xff);
                    int dist = db * db + (dg * dg + dr * dr);
                    // i is a multiple of 3, so this equals i / 3.
                    int index = (i + 2) / 3;
                    if (usedEntry[index] && (dist < smallestDist)) {
                        closest = index;
                        smallestDist = dist;
                    }
                }
            }
            transparentIndex = closest;
        }
    }

    /**
     * Integer division converts to GIF's hundredths: 250 ms becomes 25, and 5 ms becomes 0.
     */
    public void setDelay(int ms) {
        frameDelay = ms / 10;
    }

    /**
     * Each char is narrowed to its low byte, so only single-byte characters come out intact.
     */
    public void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /**
     * Writes the GIF89a signature; started mirrors the result and gates addFrame and finish.
     * Because ownsStream is cleared here, finish leaves the caller's stream open.
     */
    public boolean start(OutputStream os) {
        if (os == null) return false;
        boolean ok = true;
        ownsStream = false;
        out = os;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            ok = false;
        }
        started = ok;
        return ok;
    }

    public void setRepeat(int iter) {
        if (iter >= 0) {
            repeatCount = iter;
        }
    }

    /**
     * Writes the 0x3B trailer and flushes. The stream reference and frame state are reset even
     * when writing fails, while quality, delay, repeat count and transparent colour carry over to
     * the next start.
     */
    public boolean finish() {
        if (!started) return false;
        boolean ok = true;
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            if (ownsStream) {
                out.close();
            }
        } catch (IOException e) {
            ok = false;
        }

        transparentIndex = 0;
        out = null;
        image = null;
        pixels = null;
        indexedPixels = null;
        colorTable = null;
        ownsStream = false;
        firstFrame = true;
        sizeSet = false;

        return ok;
    }

    /**
     * Little-endian, low byte first: 320 is written as 0x40, 0x01.
     */
    public void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    public void writeGraphicControlExt() throws IOException {
        out.write(0x21); // extension introducer
        out.write(0xf9); // GCE label
        out.write(4); // data block size
        int transp, disp;
        if (transparentColor == -1) {
            transp = 0;
            disp = 0;
        } else {
            transp = 1;
            disp = 2;
        }
        if (disposalMethod >= 0) {
            disp = disposalMethod & 7;
        }
        disp <<= 2;
        // Disposal sits in bits 2 to 4 and the transparency flag in bit 0; with transparency on
        // and no override this gives 2 << 2 | 1 = 0x09.
        out.write(0 | disp | 0 | transp);
        writeShort(frameDelay);
        // Written even when transparency is off, in which case the cleared flag tells decoders to
        // ignore it.
        out.write(transparentIndex);
        out.write(0);
    }

    public void writeImageDesc() throws IOException {
        out.write(0x2c); // image separator
        writeShort(left);
        writeShort(top);
        writeShort(width);
        writeShort(height);
        // The first frame gets 0, meaning no local table and no interlace; later frames get 0x87,
        // announcing a local table of 2^(7+1) entries.
        if (firstFrame) {
            out.write(0);
        } else {
            out.write(0x80 | paletteBits);
        }
    }

    public void writeNetscapeExt() throws IOException {
        out.write(0x21); // extension introducer
        out.write(0xff); // app extension label
        out.write(11); // block size
        writeString("NETSCAPE2.0");
        out.write(3); // block size
        out.write(1); // loop sub-block id
        writeShort(repeatCount); // loop count (extra iterations, 0=repeat)
        out.write(0); // block terminator
    }

    public void writeColorTable() throws IOException {
        out.write(colorTable, 0, colorTable.length);
        // Pads the table to the 256 entries the headers declare; with the 768-byte tables
        // quantizePixels builds, n is 0.
        int n = (3 * 256) - colorTable.length;
        for (int i = 0; i < n; i++) {
            out.write(0);
        }
    }
}
