/*
 * Base64-encodes or decodes bytes as they pass through to a wrapped stream, chosen once by the
 * options. Bytes collect in a small buffer. In encoding mode, each full group of 3 input bytes
 * becomes 4 characters and is written at once. In decoding mode, each group of 4 significant
 * characters becomes up to 3 bytes. close writes any partial encode group, so it must be called to
 * finish the output.
 */
package com.paypal.android.util;

import java.io.IOException;

public final class Base64OutputStream extends java.io.FilterOutputStream
{
    private boolean encode;
    private int bufferPos;
    private int bufferSize;
    private int lineLength;
    private boolean breakLines;
    private byte[] buffer;
    private byte[] decodabet;
    private int options;
    private byte[] outputBuffer;
    private boolean closed;

    public Base64OutputStream(java.io.OutputStream out, int options)
    {
        super(out);
        // Option bit 8 turns off line breaks; bit 1 selects encoding, and without it the stream
        // decodes.
        this.breakLines = ((options & 8) != 8);
        this.encode = ((options & 1) == 1);

        this.bufferSize = (this.encode ? 3 : 4);
        this.buffer = new byte[this.bufferSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.closed = false;
        this.outputBuffer = new byte[4];

        this.options = options;
        this.decodabet = Base64Codec.getDecodabet(options);
    }

    @Override
    public final void close()
            throws IOException
    {
        // A partial group of 1 or 2 bytes is still encoded. An incomplete group of characters
        // cannot be decoded: the wrapped stream is closed, then the error is thrown.
        if (this.bufferPos > 0) {
            if (this.encode) {
                this.out.write(Base64Codec.encodeBlock(this.outputBuffer, this.buffer, this.bufferPos, this.options));

                this.bufferPos = 0;
            } else {
                super.close();
                throw new IOException("Base64 input not properly padded.");
            }
        }

        super.close();

        this.buffer = null;
        this.out = null;
    }

    @Override
    public final void write(int theByte)
            throws IOException
    {
        if (this.encode) {
            this.buffer[(this.bufferPos++)] = (byte)theByte;
            if (this.bufferPos >= this.bufferSize)
            {
                this.out.write(Base64Codec.encodeBlock(this.outputBuffer, this.buffer, this.bufferSize, this.options));

                this.lineLength += 4;
                // Each group adds 4 characters, so a newline follows every 19 groups, that is 76
                // characters.
                if ((this.breakLines) && (this.lineLength >= 76)) {
                    this.out.write(10);
                    this.lineLength = 0;
                }

                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] > Base64Codec.WHITE_SPACE) {
            this.buffer[(this.bufferPos++)] = (byte)theByte;
            if (this.bufferPos >= this.bufferSize)
            {
                // decodeBlock returns how many output bytes are valid, so a padded group yields
                // fewer than 3.
                int len = Base64Codec.decodeBlock(this.buffer, 0, this.outputBuffer, 0, this.options);
                this.out.write(this.outputBuffer, 0, len);

                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] != Base64Codec.WHITE_SPACE) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }

    @Override
    public final void write(byte[] theBytes, int off, int len)
            throws IOException
    {
        for (int i = 0; i < len; i++)
            write(theBytes[(off + i)]);
    }
}
