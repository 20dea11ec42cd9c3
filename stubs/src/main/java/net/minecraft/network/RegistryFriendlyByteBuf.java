// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: a byte array written, then read back in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /**
     * Only writes: reads throw NullPointerException, unlike a real buffer, which reads back what
     * was written.
     */
    public RegistryFriendlyByteBuf() { this.in = null; }

    public RegistryFriendlyByteBuf(byte[] data) { this.in = new DataInputStream(new ByteArrayInputStream(data)); }

    public byte[] array() { return bytes.toByteArray(); }

    public RegistryFriendlyByteBuf writeInt(int v) { return io(() -> out.writeInt(v)); }
    public RegistryFriendlyByteBuf writeBoolean(boolean v) { return io(() -> out.writeBoolean(v)); }
    /**
     * Uses Java's modified UTF-8 with a two-byte length, not Minecraft's VarInt-prefixed form.
     */
    public RegistryFriendlyByteBuf writeUtf(String v) { return io(() -> out.writeUTF(v)); }

    public int readInt() { try { return in.readInt(); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public boolean readBoolean() { try { return in.readBoolean(); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public String readUtf() { try { return in.readUTF(); } catch (IOException e) { throw new UncheckedIOException(e); } }

    private interface Write { void run() throws IOException; }

    private RegistryFriendlyByteBuf io(Write w) {
        try { w.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
}
