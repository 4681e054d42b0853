/*
 * Wraps a four-byte array in a Netty buffer, takes a slice over all its readable bytes, copies the
 * slice into a new array and prints the length and each byte.
 */
package org.SymeTix.pruebasROS1NewLibrary;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.buffer.SlicedChannelBuffer;

public class TestChannelBuffer {

    public static void main(String[] args) {
        // Ejemplo de creación de un SlicedChannelBuffer desde un ChannelBuffer existente
        byte[] bites = new byte[4];
        bites[0] = 0;
        bites[1] = 0;
        bites[2] = 1;
        bites[3] = 0;
        ChannelBuffer buffer = ChannelBuffers.wrappedBuffer(bites);
        // The slice starts at index 0 and spans readableBytes, here 4, so it views the whole
        // wrapped array.
        SlicedChannelBuffer slicedBuffer = new SlicedChannelBuffer(buffer, 0, buffer.readableBytes());
        int readableBytes = slicedBuffer.readableBytes();
        byte[] bytes = new byte[readableBytes];

        // Copiar bytes desde el SlicedChannelBuffer
        slicedBuffer.getBytes(slicedBuffer.readerIndex(), bytes, 0, readableBytes);

        System.out.println(" BYTE ARRAY DIM: " + bytes.length);
        // Builds "[" followed by a space and the value for each byte, then "]".
        String salida = "[";
        for(int i = 0; i < bytes.length; ++i){
            salida += " " + bytes[i];
        }
        
        salida += "]";
        System.out.println(salida);
    }
}
