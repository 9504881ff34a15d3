/*
 * Splits a GIF byte stream into separately decoded frames and composites them. decode reads the
 * whole stream into memory. It then walks the blocks with a shared offset cursor: the header with
 * its global color table, graphic control extensions that set the pending disposal and delay,
 * other extensions that it skips, and image descriptors that each end one frame. For each image,
 * the header, the latest graphic control block and the image block are joined with a trailer into
 * a one-frame GIF, which BitmapFactory decodes. That bitmap is drawn over the earlier frame chosen
 * by the last disposal method and stored as a GifFrame, while each nested block class copies one
 * block and reports its length so decode can advance.
 */
package app.gif.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {

    private static final String TAG = GifDecoder.class.getSimpleName();
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * Set to STATUS_OK at the start of decode and to STATUS_OPEN_ERROR for a null stream; decode
     * returns it at the end.
     */
    public int status;
    /**
     * Logical screen size read from header bytes 6 to 9; also the size of each composited frame
     * bitmap.
     */
    public int width;
    public int height;

    /**
     * Number of frames added so far, so frames.get(frameCount - 1) is the newest one.
     */
    public int frameCount;
    public ArrayList<GifFrame> frames;

    public GifHeader header;
    public GraphicControl graphicControl;
    public ImageDescriptor imageDescriptor;

    /**
     * Disposal method of the latest graphic control block, waiting for the next image; 0 means no
     * block since the last image, because a block's own 0 is stored as 1.
     */
    public int disposalMethod = 0;
    /**
     * Disposal of the frame just added, which decides what the next frame is drawn over.
     */
    public int lastDisposalMethod = 0;
    /**
     * Delay in milliseconds for the next image, taken from the latest graphic control block.
     */
    public int delay = 0;

    /**
     * Cursor into the buffered bytes; each block parser reads from here and decode then adds the
     * block's blockSize.
     */
    public int offset = 0;
    public Bitmap frameBitmap;
    /**
     * Composited bitmap the next frame is drawn over; null means the next frame is used as
     * decoded.
     */
    public Bitmap previousFrame;

    /**
     * Reads the stream to its end, closes it, resets per-decode state and fills frames. A bad
     * signature returns STATUS_FORMAT_ERROR, while unknown blocks or data ending before the 0x3b
     * trailer raise IOException.
     */
    public int decode(InputStream inputStream) throws IOException {
        status = STATUS_OK;
        frameCount = 0;
        frames = new ArrayList<GifFrame>();
        offset = 0;
        graphicControl = null;
        previousFrame = null;
        // Cleared so a second decode on the same object carries no disposal or delay over from the
        // previous file.
        disposalMethod = lastDisposalMethod = delay = 0;

        if (inputStream != null) {
            int bytesRead;
            final int BUFSIZ = 1024;
            byte buf[] = new byte[BUFSIZ];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole file is buffered because the block parsers index ahead of the cursor
            // freely.
            while ((bytesRead = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, bytesRead);
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = baos.toByteArray();
            try {
                header = new GifHeader(bytes, offset);
                offset += header.blockSize;
                // Low byte first: bytes 0x40 0x01 give 64 + (1 << 8) = 320.
                width = (header.data[6] & 0xff) + ((header.data[7] & 0xff) << 8);
                height = (header.data[8] & 0xff) + ((header.data[9] & 0xff) << 8);
                // The check runs only after GifHeader has read the packed byte at index 10, so
                // input shorter than 11 bytes fails with IOException instead.
                if (!"GIF".equals(header.getSignature())) {
                    return STATUS_FORMAT_ERROR;
                }

                do {
                    // 0x3b is the trailer that ends the loop, 0x2c an image descriptor and 0x21 an
                    // extension introducer; any other byte at a block start raises IOException.
                    if (bytes[offset] != 0x3b) {
                        if (bytes[offset] == 0x2c) {
                            imageDescriptor = new ImageDescriptor(bytes, offset);
                            offset += imageDescriptor.blockSize;
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            Bitmap result2 = null;
                            try {
                                // The one-frame GIF reuses the full header, so each frame is
                                // decoded against the global color table and the logical screen
                                // size.
                                bos.write(header.data);
                                if (graphicControl != null) {
                                    // When the image size differs from the logical screen and its
                                    // graphic control block has no transparency flag, the flag is
                                    // set on the stored block itself, so later frames that reuse
                                    // this block keep it.
                                    if (width != ((imageDescriptor.data[5] & 0xff) + ((imageDescriptor.data[6] & 0xff) << 8)) || height != ((imageDescriptor.data[7] & 0xff) + ((imageDescriptor.data[8] & 0xff) << 8))) {
                                        if ((graphicControl.data[3] & 0x01) == 0x00) {
                                            graphicControl.fixPackedField();
                                        }
                                    }
                                    // graphicControl is not cleared after an image, so a later
                                    // image with no extension of its own is assembled with the
                                    // last block seen.
                                    bos.write(graphicControl.data);
                                }
                                bos.write(imageDescriptor.data);
                                // The trailer completes the file, so BitmapFactory sees one whole
                                // GIF.
                                bos.write(0x3b);
                                bos.flush();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inMutable = true;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                InputStream is = new BufferedInputStream(new ByteArrayInputStream(bos.toByteArray()));
                                result2 = BitmapFactory.decodeStream(is);
                                if (result2 != null) {
                                    // the last frame's disposal decides what this one is drawn over:
                                    // 2 the background, 3 the frame before the last
                                    if (lastDisposalMethod == 2) {
                                        previousFrame = null;
                                    } else if (lastDisposalMethod == 3) {
                                        // frameCount counts frames already added, so index
                                        // frameCount - 2 is the frame before the last; for
                                        // disposal 0 or 1, previousFrame stays the last frame.
                                        previousFrame = frameCount > 1 ? frames.get(frameCount - 2).image : null;
                                    }
                                    if (previousFrame != null) {
                                        // The new frame is drawn at the top-left over a fresh
                                        // copy, so its transparent pixels show the earlier frame
                                        // and the stored earlier bitmap is left unchanged.
                                        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                                        Canvas canvas = new Canvas(merged);
                                        canvas.drawBitmap(previousFrame, 0f, 0f, null);
                                        canvas.drawBitmap(result2, 0f, 0f, null);
                                        result2 = merged;
                                    }
                                } else {
                                    // When both are null, the frame is still added with a null
                                    // image.
                                    if (previousFrame != null) {
                                        // if the newly decoded bitmap is missing, the previous frame is reused for this frame
                                        result2 = previousFrame;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            frameBitmap = result2;
                            frameCount++;

                            frames.add(new GifFrame(frameBitmap, delay, frameCount - 1));
                            // The disposal moves into lastDisposalMethod and the pending values
                            // are reset, so an image without its own graphic control block gets
                            // delay 0.
                            lastDisposalMethod = disposalMethod;
                            previousFrame = frameBitmap;
                            disposalMethod = 0;
                            delay = 0;

                        } else if (bytes[offset] == 0x21) {
                            // Labels are compared as signed bytes: -7 is 0xF9 graphic control, -1
                            // is 0xFF application, -2 is 0xFE comment and 1 is plain text.
                            if (bytes[offset + 1] == -7) {
                                graphicControl = new GraphicControl(bytes, offset);
                                offset += graphicControl.blockSize;
                                // Bits 2 to 4 of the packed byte hold the disposal method; a
                                // packed byte 0x09 gives (0x09 & 0x1c) >> 2 = 2.
                                disposalMethod = (this.graphicControl.data[3] & 0x1c) >> 2;
                                if (disposalMethod == 0) {
                                    disposalMethod = 1;
                                }
                                // The delay is stored low byte first in hundredths of a second:
                                // bytes 0x0A 0x00 give 10, which becomes 100 ms.
                                delay = (this.graphicControl.data[4] & 0xff) + ((this.graphicControl.data[5] & 0xff) << 8);
                                delay *= 10;
                                continue;

                            } else if (bytes[offset + 1] == -1) {
                                // An application extension has a 3-byte prefix and an 11-byte
                                // identifier, so its first sub-block length sits at offset + 14.
                                int blocksize = bytes[offset + 14] & 0xff;
                                int size = 14;
                                int data = 0;
                                // Each pass jumps over one length byte and its data to the next
                                // length byte; size ends on the zero terminator, so size + 1 bytes
                                // span the whole extension.
                                do {
                                    if (blocksize == 0) {
                                        break;
                                    }
                                    size = size + blocksize + 1;
                                    data = bytes[offset + size] & 0xff;
                                    blocksize = data;
                                } while (true);
                                byte[] res = new byte[size + 1];
                                System.arraycopy(bytes, offset, res, 0, size + 1);
                                offset += size + 1;

                            } else if (bytes[offset + 1] == -2) {
                                // A comment whose only sub-block holds 5 bytes gives size = 2 + 5
                                // + 1 = 8, the terminator, and the cursor moves 9 bytes.
                                int blocksize = bytes[offset + 2] & 0xff;
                                int size = 2;
                                int data = 0;
                                do {
                                    if (blocksize == 0) {
                                        break;
                                    }
                                    size = size + blocksize + 1;
                                    data = bytes[offset + size] & 0xff;
                                    blocksize = data;
                                } while (true);
                                byte[] res = new byte[size + 1];
                                System.arraycopy(bytes, offset, res, 0, size + 1);
                                offset += size + 1;

                            } else if (bytes[offset + 1] == 1) {
                                // A plain text extension has a 3-byte prefix and 12 bytes of text
                                // grid data, so its first sub-block length sits at offset + 15.
                                int blocksize = bytes[offset + 15] & 0xff;
                                int size = 15;
                                int data = 0;
                                do {
                                    if (blocksize == 0) {
                                        break;
                                    }
                                    size = size + blocksize + 1;
                                    data = bytes[offset + size] & 0xff;
                                    blocksize = data;
                                } while (true);
                                byte[] res = new byte[size + 1];
                                System.arraycopy(bytes, offset, res, 0, size + 1);
                                offset += size + 1;

                            } else {
                                throw new IOException();
                            }

                        } else {
                            throw new IOException();
                        }

                    } else {
                        break;
                    }

                } while (true);
            } catch (IndexOutOfBoundsException e) {
                // Reading past the buffer, as with a missing trailer, surfaces as IOException with
                // the index error as its cause.
                throw new IOException("Truncated or malformed GIF data", e);
            }

        } else {
            status = STATUS_OPEN_ERROR;
        }

        return status;
    }

    /**
     * Copies the 6-byte signature and version, the 7-byte logical screen descriptor and, when flag
     * 0x80 of byte 10 is set, a global color table of 3 * 2^(n + 1) bytes; n = 7 gives 768 bytes
     * and a blockSize of 781.
     */
    private class GifHeader {

        public byte data[];
        public int blockSize;

        public GifHeader(byte[] bytes, int offset) {
            int ptn = 0;
            ptn = (bytes[offset + 10] & 0x80) != 0 ? 1 : 0;
            int lctn = bytes[offset + 10] & 0x07;
            blockSize = 13;
            if (ptn != 0x00) {
                blockSize += 3 * Math.pow(2, (lctn + 1));
            }
            data = new byte[blockSize];
            System.arraycopy(bytes, offset, data, 0, blockSize);
        }

        public String getSignature() {
            // The first three bytes, decoded with the platform default charset.
            return new String(this.data, 0, 3);
        }
    }

    /**
     * Spans a whole image: the 10-byte descriptor, an optional local color table sized as in
     * GifHeader from byte 9, the LZW minimum code size byte and every data sub-block through the
     * zero terminator.
     */
    private class ImageDescriptor {

        public byte data[];
        public int blockSize;

        public ImageDescriptor(byte[] bytes, int offset) {
            int ptn = 0;
            ptn = (bytes[offset + 9] & 0x80) != 0 ? 1 : 0;
            int lctn = bytes[offset + 9] & 0x07;
            blockSize = 10;
            if (ptn != 0x00) {
                blockSize += 3 * Math.pow(2, (lctn + 1));
            }
            // The extra byte skips the LZW minimum code size, so size then points at the first
            // sub-block length.
            blockSize += 1;
            int size = blockSize;
            int data = bytes[offset + size] & 0xff;
            while (true) {
                if ((data & 0xff) == 0) {
                    break;
                }
                size = size + data + 1;
                data = bytes[offset + size] & 0xff;
            }
            // With no local table and sub-blocks of 255 and 10 bytes, size goes 11, 267, 278 (the
            // terminator), so blockSize is 279.
            this.blockSize = size + 1;
            this.data = new byte[this.blockSize];
            System.arraycopy(bytes, offset, this.data, 0, this.blockSize);
        }
    }

    /**
     * Copies the fixed 8-byte graphic control extension: introducer, label, size 4, packed byte at
     * index 3, delay at 4 and 5, transparent index and terminator.
     */
    private class GraphicControl {

        public byte data[];
        public int blockSize = 8;

        public GraphicControl(byte[] bytes, int offset) {
            int blockSize = this.blockSize;
            data = new byte[blockSize];
            System.arraycopy(bytes, offset, data, 0, blockSize);
        }

        /**
         * Keeps bits 7 to 1 of the packed byte and sets bit 0, the transparent color flag; the hex
         * string always ends up two digits long, so the stored byte is the old one with bit 0 set.
         */
        public void fixPackedField() {
            String packedStr = Integer.toHexString((data[3] & 0xe0) | (data[3] & 0x1c) | (data[3] & 0x02) | 0x01).toUpperCase();
            if (packedStr.length() < 2) {
                while (packedStr.length() < 2) {
                    packedStr = "0" + packedStr;
                }
            } else if (packedStr.length() > 2) {
                packedStr = packedStr.substring(packedStr.length() - 2);
            }
            int packed = Integer.parseInt(packedStr, 16);
            data[3] = (byte) packed;
        }
    }
}
