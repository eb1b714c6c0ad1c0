/*
 * Decodes an animated GIF frame by frame from a file kept open for the object's lifetime and hands
 * each composed frame to registered callbacks. The constructor decodes and publishes the first
 * frame synchronously. After that, each draw() that finds awaitingDecode set starts a
 * FrameDecodeTask, which calls readNextFrame() off the calling thread and has scheduleNext() post
 * run() to the handler at the frame's due time. run() swaps the decoded bitmap in with
 * publishFrame() and invalidates callbacks, whose redraw calls draw() again and closes the cycle.
 * readNextFrame() and publishFrame() are synchronized because both touch the
 * pendingFrame/cachedFrame pair.
 */
package com.tencent.mobileqq.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import com.tencent.qphone.base.util.QLog;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.PendingActionList;

public class GifImage implements Runnable
{
  private static final String TAG = "GifImage";
  public static final int DENSITY_NONE = 0;
  protected static final int MaxStackSize = 4096;
  /**
   * Holds the most recent data sub-block; a sub-block's one-byte length caps it at 255 bytes.
   */
  protected byte[] blockBuffer = new byte[256];
  private int[] globalColorTable;
  private int[] localColorTable;
  private int[] activeColorTable;
  private int width;
  private int height;
  private int backgroundIndex;
  private int backgroundColor;
  private int pixelAspectRatio;
  private boolean hasGlobalColorTable;
  private boolean hasLocalColorTable;
  private boolean interlaced;
  private int loopCount;
  /**
   * Colour-table indices of the current frame, reused across frames and grown only when a larger
   * frame arrives.
   */
  private byte[] pixelIndices;
  private short[] lzwPrefix;
  private byte[] lzwSuffix;
  private byte[] pixelStack;
  private int disposalMethod;
  private boolean hasTransparency;
  private int transparentIndex;
  private int frameDelay;
  private int blockSize;
  private int localColorTableSize;
  private int globalColorTableSize;
  /**
   * cachedFrame is what draw() paints; pendingFrame is the bitmap the decoder composes into until
   * publishFrame() swaps it in.
   */
  private Bitmap cachedFrame;
  private Bitmap pendingFrame;
  private int lastFrameDelay;
  private int currentDisposal;
  private int clearColor;
  /**
   * Rectangle of the previous frame, read by composeFrame() to apply that frame's disposal before
   * these fields are overwritten.
   */
  private int frameLeft;
  private int frameTop;
  private int frameWidth;
  private int frameHeight;
  private RandomAccessFile file;
  /**
   * File offset just past the header and global colour table, where the first frame's blocks
   * begin; readNextFrame() seeks back here to loop.
   */
  private long trailerPosition;
  private long lastFramePosition = -1L;
  /**
   * True when the next draw() may start a decode; cleared while a task is running or deferred, so
   * at most one task is started per published frame.
   */
  private boolean awaitingDecode = true;
  private Handler handler;
  private ArrayList<WeakReference<Callback>> callbacks = new ArrayList();
  private static final int PENDING_ACTION_CAPACITY = 100;
  /**
   * Images whose decode was deferred while sPaused was set, held weakly so a deferred image can
   * still be collected.
   */
  private static final ArrayList<WeakReference<GifImage>> sPendingActions = new PendingActionList();
  private static boolean sPaused;

  public GifImage(File gifFile)
          throws IOException
  {
    try
    {
      this.file = new RandomAccessFile(gifFile, "r");
      readHeader();
      // The first frame is decoded and published before returning, so the first draw() already has
      // a bitmap to paint.
      readNextFrame();
      publishFrame();
    }
    catch (IOException e) {
      // The file is closed here only on failure; on success it stays open for later frames and is
      // closed in finalize().
      if (this.file != null)
        try {
          this.file.close();
        }
        catch (Exception ignored)
        {
        }
      throw e;
    }
  }

  private void readHeader()
          throws IOException
  {
    byte[] signature = new byte[6];
    this.file.read(signature);
    // Only the first three signature bytes are checked; the three version bytes are read and
    // ignored.
    if ((signature[0] != 71) || (signature[1] != 73) || (signature[2] != 70))
      throw new IOException("the file is not gif file");
    readScreenDescriptor();
    if (this.hasGlobalColorTable)
    {
      this.globalColorTable = readColorTable(this.globalColorTableSize);
      // The table always has 256 entries, so any background index byte stays in range.
      this.backgroundColor = this.globalColorTable[this.backgroundIndex];
    }
    this.trailerPosition = this.file.getFilePointer();
  }

  private int[] readColorTable(int colorCount)
          throws IOException
  {
    int byteCount = colorCount * 3;
    int pos = 0;
    byte[] colorBytes = new byte[byteCount];
    if (this.file.read(colorBytes) < byteCount)
      throw new IOException("decode gif failed");
    // Sized for 256 entries whatever colorCount is; indices past colorCount read as 0, which is
    // fully transparent.
    int[] table = new int[256];

    for (int i = 0; i < colorCount; i++)
    {
      int red = colorBytes[(pos++)] & 0xFF;
      int green = colorBytes[(pos++)] & 0xFF;
      int blue = colorBytes[(pos++)] & 0xFF;

      table[i] = (0xFF000000 | red << 16 | green << 8 | blue);
    }
    return table;
  }

  private void readScreenDescriptor()
          throws IOException
  {
    this.width = readShort();
    this.height = readShort();
    int packed = this.file.read();
    this.hasGlobalColorTable = ((packed & 0x80) != 0);

    // The low three bits give the table size as a power of two, e.g. bits 7 give 2 << 7 = 256
    // colours and bits 0 give 2.
    this.globalColorTableSize = (2 << (packed & 0x7));
    this.backgroundIndex = this.file.read();
    this.pixelAspectRatio = this.file.read();
  }

  private int readShort()
          throws IOException
  {
    byte[] bytes = new byte[2];
    if (this.file.read(bytes, 0, bytes.length) != bytes.length)
      throw new EOFException();
    // Little-endian: bytes 0x2C, 0x01 give 0x01 << 8 + 0x2C = 300.
    int high = (bytes[1] & 0xFF) << 8;
    int low = bytes[0] & 0xFF;
    return high + low;
  }

  protected void finalize()
          throws Throwable
  {
    super.finalize();
    this.file.close();
  }

  private int readBlock()
          throws IOException
  {
    // A length byte of 0 marks the end of a sub-block chain; at end of file read() returns -1, so
    // no bytes are read and 0 is returned.
    this.blockSize = this.file.read();
    int total = 0;
    if (this.blockSize > 0)
      try
      {
        // Loops because read() may return fewer bytes than asked; a short block is only detected
        // after the loop.
        while (total < this.blockSize)
        {

          int count = this.file.read(this.blockBuffer, total, this.blockSize - total);
          if (count == -1) {
            break;
          }
          total += count;
        }
      }
      catch (IOException ignored)
      {
      }

    if (total < this.blockSize)
      throw new IOException("block load error");
    return total;
  }

  public final synchronized boolean readNextFrame()
          throws IOException
  {
    long framePosition = this.file.getFilePointer();
    // Bounds the number of blocks scanned per call so a file that never reaches an image cannot
    // spin forever.
    for (int i = 0; i < 10000; i++)
    {

      switch (this.file.read())
      {
        case 44:
          readImageDescriptor();
          // Records this frame's disposal and background colour; they are applied when the next
          // frame is composed.
          saveFrameState();
          this.lastFramePosition = framePosition;
          return true;
        case 0:
          break;
        // Extension introducer; the following byte selects the extension type.
        case 33:
          switch (this.file.read())
          {
            case 249:
              readGraphicControl();
              break;
            case 255:
              readBlock();
              String appId = "";
              // The application extension's first block carries an 11-byte identifier, compared as
              // characters.
              for (int j = 0; j < 11; j++)
              {
                appId = appId + (char)this.blockBuffer[j];
              }
              if (appId.equals("NETSCAPE2.0"))
                readNetscapeExtension();
              else
                skipBlocks();
              break;
            default:
              skipBlocks();
          }
          break;
        case 59:
          // If the last frame started right after the header, the file holds a single frame and
          // there is nothing to animate.
          if (this.trailerPosition == this.lastFramePosition)
          {
            return false;
          }

          // rewind to the first frame and loop
          saveFrameState();
          this.file.seek(this.trailerPosition);
          // Forces the first frame of the next loop onto a freshly cleared canvas instead of the
          // last frame's remains.
          this.currentDisposal = 2;
          break;
        default:
          // Any other introducer byte means the stream is out of sync.
          throw new IOException("gif decode error");
      }
    }
    return false;
  }

  private void readImageDescriptor()
          throws IOException
  {
    int savedColor = 0;
    int left = readShort();
    int top = readShort();
    int w = readShort();
    int h = readShort();
    // The frame must lie inside the logical screen and its pixel count must fit an int before any
    // buffer is sized from it.
    if ((left + w > this.width) || (top + h > this.height) || ((long)w * h > Integer.MAX_VALUE))
      throw new IOException("Gif decode error");
    int packed = this.file.read();
    this.hasLocalColorTable = ((packed & 0x80) != 0);
    this.interlaced = ((packed & 0x40) != 0);
    this.localColorTableSize = (2 << (packed & 0x7));
    if (this.hasLocalColorTable)
    {
      this.localColorTable = readColorTable(this.localColorTableSize);
      this.activeColorTable = this.localColorTable;
    }
    else
    {
      this.activeColorTable = this.globalColorTable;
      // Without a local table, a background index equal to the transparent index makes the
      // background fully transparent.
      if (this.backgroundIndex == this.transparentIndex) {
        this.backgroundColor = 0;
      }
    }
    if (this.activeColorTable == null)
      throw new IOException("Gif decode error");
    if (this.hasTransparency)
    {
      savedColor = this.activeColorTable[this.transparentIndex];
      // Zeroing the transparent entry for the duration of this frame makes transparent pixels map
      // to 0, which composeFrame() skips or blends away; the saved colour is restored below.
      this.activeColorTable[this.transparentIndex] = 0;
    }
    decodeLzw(w, h);
    skipBlocks();
    // composeFrame() runs before the frame* fields are updated, because it needs the previous
    // frame's rectangle for disposal.
    composeFrame(left, top, w, h);
    this.frameLeft = left;
    this.frameTop = top;
    this.frameWidth = w;
    this.frameHeight = h;
    if (this.hasTransparency) {
      this.activeColorTable[this.transparentIndex] = savedColor;
    }
  }

  private void readNetscapeExtension()
          throws IOException
  {
    do
    {
      readBlock();
      // Sub-block id 1 carries a little-endian loop count in the next two bytes.
      if (this.blockBuffer[0] == 1)
        this.loopCount = ((this.blockBuffer[1] & 0xFF | (this.blockBuffer[2] & 0xFF) << 8));
    }
    while (this.blockSize > 0);
  }

  private void readGraphicControl()
          throws IOException
  {
    // Skips the extension's block size byte; the byte read after the transparent index is the
    // block terminator.
    this.file.read();
    int packed = this.file.read();
    // Bits 2-4 give the disposal method: packed 0x09 yields (0x08 >> 2) = 2 with the transparency
    // bit set.
    this.disposalMethod = ((packed & 0x1C) >> 2);
    if (this.disposalMethod == 0)
      this.disposalMethod = 1;
    this.hasTransparency = ((packed & 0x1) != 0);

    // The delay is stored in hundredths of a second and converted to milliseconds: 5 becomes 50.
    this.frameDelay = (10 * readShort());
    this.transparentIndex = this.file.read();
    this.file.read();
  }

  private void skipBlocks()
          throws IOException
  {
    do
    {
      readBlock();
    }
    while (this.blockSize > 0);
  }

  private void saveFrameState() {
    this.currentDisposal = this.disposalMethod;
    this.clearColor = this.backgroundColor;
  }

  private void composeFrame(int left, int top, int w, int h)
  {
    if (this.currentDisposal > 0)
    {
      if (this.currentDisposal == 2)
      {
        // Disposal 2 after a full-screen frame, or with no frame yet, starts from a blank canvas.
        if ((this.cachedFrame == null) || ((this.frameWidth == this.width) && (this.frameHeight == this.height)))
        {
          Bitmap frame = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);

          if (!this.hasTransparency) {
            frame.eraseColor(this.clearColor);
          }
          this.pendingFrame = frame;
        }
        else
        {
          // Otherwise only the previous frame's rectangle is cleared on a copy, so the displayed
          // bitmap is never modified.
          this.pendingFrame = Bitmap.createBitmap(this.cachedFrame);
          int[] clearPixels = new int[this.frameWidth * this.frameHeight];

          // The pixel array starts zeroed, so the rectangle becomes transparent unless an opaque
          // clear colour is needed.
          if ((!this.hasTransparency) && (this.clearColor != 0))
          {
            for (int i = 0; i < clearPixels.length; i++)
            {
              clearPixels[i] = this.clearColor;
            }
          }

          this.pendingFrame.setPixels(clearPixels, 0, this.frameWidth, this.frameLeft, this.frameTop, this.frameWidth, this.frameHeight);
        }

      }

    }

    // When no new bitmap was started, the decoder still draws into a copy of the displayed frame
    // rather than into it.
    if ((this.pendingFrame == null) || (this.pendingFrame == this.cachedFrame))
    {
      if (this.cachedFrame == null) {
        Bitmap frame = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);

        if (!this.hasTransparency) {
          frame.eraseColor(this.clearColor);
        }
        this.pendingFrame = frame;
      }
      else
      {
        this.pendingFrame = Bitmap.createBitmap(this.cachedFrame);
      }

    }

    byte[] indices = this.pixelIndices;
    int[] colors = new int[indices.length];

    if (!this.interlaced)
    {
      for (int i = 0; i < colors.length; i++) {
        int index = indices[i] & 0xFF;
        colors[i] = this.activeColorTable[index];
      }
    }
    else
    {
      // interlaced rows are stored in four passes
      int pass = 1;
      // Pass 1 takes every 8th row from row 0, pass 2 every 8th from row 4, pass 3 every 4th from
      // row 2, pass 4 every 2nd from row 1; with h = 10, source rows land on rows 0, 8, 4, 2, 6,
      // 1, 3, 5, 7, 9.
      int inc = 8;
      int line = 0;
      int row = 0;
      while (row < h)
      {
        int nextLine;
        if (this.interlaced)
        {
          if (line >= h)
          {
            pass++;
            switch (pass)
            {
            case 2:
              line = 4;
              break;
            case 3:
              line = 2;
              inc = 4;
              break;
            case 4:
              line = 1;
              inc = 2;
              break;
            default:
              break;
            }
          }
          nextLine = line + inc;
        }
        else
        {
          nextLine = line;
          line = row;
        }
        // row walks the source rows in stored order while line is the destination row it belongs
        // to.
        if (line < h)
        {
          int dx = line * w;
          int dlim = dx + w;
          if (dx + w < dlim) {
            dlim = dx + w;
          }
          int sx = row * w;
          while (dx < dlim)
          {
            int index = indices[(sx++)] & 0xFF;
            int color = this.activeColorTable[index];
            // Zero entries are left at 0 in colors, so transparent pixels stay empty in the array.
            if (color != 0) {
              colors[dx] = color;
            }
            dx++;
          }
        }
        row++;
        line = nextLine;
      }
    }
    // Draws with alpha so zero entries leave the underlying pixels of pendingFrame visible.
    new Canvas(this.pendingFrame).drawBitmap(colors, 0, w, left, top, w, h, true, null);
  }

  /**
   * Builds a blank full-screen bitmap the same way composeFrame() does inline.
   */
  private Bitmap createFrameBitmap()
  {
    Bitmap frame = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);

    if (!this.hasTransparency) {
      frame.eraseColor(this.clearColor);
    }
    return frame;
  }

  private synchronized void publishFrame() {
    // Runs on the handler thread from run(), and from the constructor for the first frame.
    this.cachedFrame = this.pendingFrame;
    this.lastFrameDelay = this.frameDelay;
  }

  /**
   * Performs the same index-to-colour mapping and deinterlacing as composeFrame(), returning the
   * array instead of drawing it.
   */
  private int[] mapPixels(byte[] pixels, int w, int h)
  {
    int[] colors = new int[pixels.length];

    if (!this.interlaced)
    {
      for (int i = 0; i < colors.length; i++) {
        int index = pixels[i] & 0xFF;
        colors[i] = this.activeColorTable[index];
      }
    }
    else
    {
      int pass = 1;
      int inc = 8;
      int line = 0;
      int row = 0;
      while (row < h)
      {
        int nextLine;
        if (this.interlaced)
        {
          if (line >= h)
          {
            pass++;
            switch (pass)
            {
            case 2:
              line = 4;
              break;
            case 3:
              line = 2;
              inc = 4;
              break;
            case 4:
              line = 1;
              inc = 2;
              break;
            default:
              break;
            }
          }
          nextLine = line + inc;
        }
        else
        {
          nextLine = line;
          line = row;
        }
        if (line < h)
        {
          int dx = line * w;
          int dlim = dx + w;
          if (dx + w < dlim) {
            dlim = dx + w;
          }
          int sx = row * w;
          while (dx < dlim)
          {
            int index = this.pixelIndices[(sx++)] & 0xFF;
            int color = this.activeColorTable[index];
            if (color != 0) {
              colors[dx] = color;
            }
            dx++;
          }
        }
        row++;
        line = nextLine;
      }
    }

    return colors;
  }

  private void decodeLzw(int w, int h)
          throws IOException
  {
    int pixelCount = w * h;

    // LZW tables are 4096 entries because GIF codes never exceed 12 bits.
    if ((this.pixelIndices == null) || (this.pixelIndices.length < pixelCount))
      this.pixelIndices = new byte[pixelCount];
    if (this.lzwPrefix == null)
      this.lzwPrefix = new short[4096];
    if (this.lzwSuffix == null)
      this.lzwSuffix = new byte[4096];
    if (this.pixelStack == null) {
      this.pixelStack = new byte[4097];
    }
    // For dataSize 8: clear = 256, end = 257, the first free code is 258, codes start 9 bits wide
    // and the mask is 511.
    int dataSize = this.file.read();
    if ((dataSize < 0) || (dataSize > 11))
      throw new IOException("Gif decode error");
    int clear = 1 << dataSize;
    int endOfInformation = clear + 1;
    int available = clear + 2;
    int oldCode = -1;
    int codeSize = dataSize + 1;
    int codeMask = (1 << codeSize) - 1;
    // Seeds the root codes so each one decodes to its own index.
    for (int code = 0; code < clear; code++)
    {
      this.lzwPrefix[code] = 0;
      this.lzwSuffix[code] = (byte)code;
    }
    int pi = 0;
    int top = 0;
    int first = 0;
    int datum = 0;
    int decoded = 0;
    int count = 0;
    int bits = 0;
    int bi = 0;
    while (decoded < pixelCount)
    {
      int code;
      // Decoded strings are pushed reversed onto pixelStack and popped one pixel per iteration;
      // new codes are only read once the stack is empty.
      if (top == 0) {
        if (bits < codeSize) {
          if (count == 0) {
            count = readBlock();
            if (count <= 0) {
              break;
            }
            bi = 0;
          }
          // Bytes are appended above the bits already held, so codes are taken least-significant
          // bit first.
          datum += ((this.blockBuffer[bi] & 0xFF) << bits);
          bits += 8;
          bi++;
          count--;
          continue;
        }
        code = datum & codeMask;
        datum >>= codeSize;
        bits -= codeSize;

        // A code beyond the next free slot cannot be valid, so decoding stops; the remaining
        // pixels are zero-filled below.
        if ((code > available) || (code == endOfInformation)) {
          break;
        }
        // A clear code resets the code width and dictionary and makes the next code a root.
        if (code == clear)
        {
          codeSize = dataSize + 1;
          codeMask = (1 << codeSize) - 1;
          available = clear + 2;
          oldCode = -1;
          continue;
        }

        // The first code after a clear is a root, emitted directly without adding a dictionary
        // entry.
        if (oldCode == -1) {
          this.pixelStack[(top++)] = this.lzwSuffix[code];
          oldCode = code;
          first = code;
          continue;
        }
        int inCode;
        // A code equal to the next free slot refers to the entry being built, which is the
        // previous string plus its own first pixel.
        if (code == available) {
          this.pixelStack[(top++)] = ((byte)first);
          inCode = oldCode;
        } else {
          inCode = code;
        }
        // Walks the prefix chain down to a root, pushing suffix pixels in reverse order.
        while (inCode > clear) {
          this.pixelStack[(top++)] = this.lzwSuffix[inCode];
          inCode = this.lzwPrefix[inCode];
        }
        first = this.lzwSuffix[inCode] & 0xFF;

        // A full dictionary stops decoding rather than adding past 4096 entries.
        if (available >= 4096) {
          break;
        }
        this.pixelStack[(top++)] = ((byte)first);
        this.lzwPrefix[available] = (short)oldCode;
        this.lzwSuffix[available] = ((byte)first);
        available++;

        // The width grows when the next free code reaches a power of two: at 512 with mask 511,
        // codeSize becomes 10 and the mask 1023.
        if (((available & codeMask) == 0) && (available < 4096)) {
          codeSize++;
          codeMask += available;
        }
      }
      else
      {
        // While the stack still holds pixels, oldCode is kept unchanged across iterations.
        code = oldCode;
      }

      top--;
      this.pixelIndices[(pi++)] = this.pixelStack[top];
      decoded++;
      oldCode = code;
    }

    // Short or truncated data leaves the rest of the frame as index 0.
    for (; pi < pixelCount; pi++)
    {
      this.pixelIndices[pi] = 0;
    }
  }

  public final void draw(Canvas canvas, Rect rect, Paint paint)
  {
    // The Handler is created lazily on the thread that first draws, so later frames are posted
    // back to that thread.
    if (this.handler == null) {
      this.handler = new Handler();
    }
    if (this.cachedFrame != null) {
      canvas.drawBitmap(this.cachedFrame, null, rect, paint);
    }
    // While sPaused is set, the image is queued instead of decoding; awaitingDecode is cleared in
    // both branches so only one request is made.
    if (this.awaitingDecode)
      if (!sPaused)
      {
        this.awaitingDecode = false;
        long now = SystemClock.uptimeMillis();
        // Delays below 100 ms are raised to 100 ms, so a 50 ms frame still waits 100 ms.
        int delay = this.lastFrameDelay >= 100 ? this.lastFrameDelay : 100;
        new FrameDecodeTask(now + delay).execute(new Void[] { null });
      }
      else
      {
        // The image is queued on sPendingActions so it can be found again after the pause.
        sPendingActions.add(new WeakReference(this));
        this.awaitingDecode = false;
      }
  }

  private int getWidth()
  {
    return this.width;
  }

  /**
   * Starts a decode task the same way draw() does, without checking sPaused.
   */
  private void startDecoding()
  {
    this.awaitingDecode = false;
    long now = SystemClock.uptimeMillis();
    int delay = this.lastFrameDelay >= 100 ? this.lastFrameDelay : 100;
    new FrameDecodeTask(now + delay).execute(new Void[] { null });
  }

  private Bitmap getCachedFrame() {
    return this.cachedFrame;
  }

  private int getFrameDelay() {
    int delay = this.lastFrameDelay >= 100 ? this.lastFrameDelay : 100;
    return delay;
  }

  private int getHeight() {
    return this.height;
  }

  public final int getScaledHeight(int targetDensity) {
    return scaleFromDensity(this.height, 160, targetDensity);
  }

  public final int getScaledWidth(int targetDensity)
  {
    return scaleFromDensity(this.width, 160, targetDensity);
  }

  /**
   * Rounds to the nearest integer: size 3 from 160 to 240 gives (720 + 80) / 160 = 5.
   */
  public static int scaleFromDensity(int size, int sourceDensity, int targetDensity)
  {
    if ((sourceDensity == 0) || (sourceDensity == targetDensity)) {
      return size;
    }
    return (size * targetDensity + (sourceDensity >> 1)) / sourceDensity;
  }

  /**
   * Decodes one frame in the background and returns any Throwable so it can be reported on the
   * main thread.
   */
  final class FrameDecodeTask extends AsyncTask<Void, Void, Object>
  {
    long startTime;

    public FrameDecodeTask(long startTime)
    {
      this.startTime = startTime;
    }

    private Object decodeFrame()
    {
      Throwable error;
      try {
        boolean hasFrame = GifImage.this.readNextFrame();
        // scheduleNext() posts run() only when a frame was found; otherwise awaitingDecode stays
        // false and the animation stops.
        GifImage.this.scheduleNext(hasFrame, this.startTime);
        error = null;
      }
      catch (Throwable t)
      {
        error = t;
      }
      return error;
    }

    protected final Object doInBackground(Void... params)
    {
      return decodeFrame();
    }

    protected final void onCancelled()
    {
      GifImage.this.onDecodeCanceled();
    }

    /**
     * A failure is logged and awaitingDecode is reset, so the next draw() retries.
     */
    protected final void onPostExecute(Object result)
    {
      if ((result instanceof Throwable)) {
        GifImage.this.onDecodeError((Throwable)result);
      }
    }
  }

  /**
   * Implemented by whatever displays the image; invalidateSelf() is called each time a new frame
   * is published.
   */
  public static abstract interface Callback
  {
    public abstract void invalidateSelf();

    public abstract void scheduleSelf(Runnable runnable, long when);
  }

  /**
   * Posted to the handler when a decoded frame is due; it publishes the frame and prompts a redraw
   * that starts the next decode.
   */
  public void run()
  {
    publishFrame();

    if (sPaused)
    {
      // When paused, the frame is still published but no redraw is requested until the image is
      // taken from the pending list.
      sPendingActions.add(new WeakReference(this));

      this.awaitingDecode = false;
    }
    else {
      invalidateCallbacks();
      this.awaitingDecode = true;
    }
  }

  /**
   * Callbacks whose target has been collected are removed, stepping the index back to avoid
   * skipping the next entry.
   */
  private void invalidateCallbacks() {
    for (int i = 0; i < this.callbacks.size(); i++) {
      WeakReference<Callback> reference = this.callbacks.get(i);
      if ((reference == null) || (reference.get() == null))
      {
        this.callbacks.remove(reference);

        i--;
      } else {
        reference.get().invalidateSelf();
      }
    }
  }

  private void scheduleCallbacks(Runnable runnable, long when) {
    for (int i = 0; i < this.callbacks.size(); i++)
    {
      WeakReference<Callback> reference = this.callbacks.get(i);
      if ((reference == null) || (reference.get() == null))
      {
        this.callbacks.remove(i);
        i--;
      } else {
        reference.get().scheduleSelf(runnable, when);
      }
    }
  }

  private void resumeAnimation()
  {
    invalidateCallbacks();
    this.awaitingDecode = true;
  }

  private void scheduleNext(boolean hasFrame, long targetTime) {
    if (hasFrame)
    {
      long now = SystemClock.uptimeMillis();
      if (now < targetTime)
      {
        // Waits out the rest of the frame delay measured from when the task was started, or posts
        // at once if decoding took longer.
        this.handler.postDelayed(this, targetTime - now);
      }
      else
        this.handler.post(this);
    }
  }

  private void onDecodeError(Throwable error)
  {
    QLog.e("GifImage", "gif decode error. " + this.file, error);
    this.awaitingDecode = true;
  }

  private void onDecodeCanceled() {
    QLog.e("GifImage", "gif decode canceled. " + this.file);
    this.awaitingDecode = true;
  }

  /**
   * Callbacks are held weakly, so registering does not keep the caller alive.
   */
  public final void addCallback(Callback callback) {
    if (callback != null)
      this.callbacks.add(new WeakReference(callback));
  }

  /**
   * Prunes collected references on the way and removes only the first entry matching the callback.
   */
  public final void removeCallback(Callback callback) {
    for (int i = 0; i < this.callbacks.size(); i++) {
      WeakReference<Callback> reference = this.callbacks.get(i);
      if ((reference == null) || (reference.get() == null))
      {
        this.callbacks.remove(i);
        i--;
      }
      else if (reference.get() == callback) {
        this.callbacks.remove(i);
        return;
      }
    }
  }

  /**
   * Reports whether a file looks like a GIF small enough to animate; any read error yields false.
   */
  public static boolean needDecodeAnimation(File gifFile)
  {
    RandomAccessFile input = null;
    try {
      input = new RandomAccessFile(gifFile, "r");
      byte[] header = new byte[10];
      input.read(header);
      if ((header[0] != 71) || (header[1] != 73) || (header[2] != 70))
      {
        return false;
      }
      // Bytes 6-9 hold the little-endian logical screen width and height.
      int w = (header[6] & 0xFF) + ((header[7] & 0xFF) << 8);
      int h = (header[8] & 0xFF) + ((header[9] & 0xFF) << 8);
      input.close();
      // A 200 by 200 image (40000 pixels) still animates, while 201 by 200 does not.
      if (w * h > 40000) return false;
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      if (input != null)
        try {
          input.close();
        }
        catch (IOException ignored)
        {
        }
    }
  }
}
