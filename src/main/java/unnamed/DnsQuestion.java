/*
 * Represents one DNS question entry, made of a name, a record type, a class and a unicast-response
 * flag. It is built either from values or by parsing a message stream. toBytes encodes the entry
 * once and caches the result in bytes. equals and hashCode both compare these cached bytes, so two
 * questions are equal exactly when they encode to the same wire form. toMessageBuilder starts a
 * message that carries this question.
 */
package unnamed;

import org.minidns.dnsname.DnsName;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DnsQuestion {
    public final DnsName name;
    public final Record.TYPE type;
    public final Record.CLASS clazz;
    public final boolean unicastQuery;
    /**
     * Cached wire encoding: null until the first toBytes call, then reused by every later call.
     */
    public byte[] bytes;

    public DnsQuestion(DnsName name, Record.TYPE type, Record.CLASS clazz, boolean unicastQuery) {
        this.name = name;
        this.type = type;
        this.clazz = clazz;
        this.unicastQuery = unicastQuery;
    }

    /**
     * Writes the name, then the type and class as two big-endian 16-bit values. For example, class
     * IN with value 1 and unicastQuery set gives 1 | 32768 = 32769. A checked IOException is
     * rethrown unchecked.
     */
    public byte[] toBytes() {
        if (this.bytes == null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                this.name.writeToStream(dataOutputStream);
                dataOutputStream.writeShort(this.type.getValue());
                int classValue = this.clazz.getValue();
                // the top bit of the class field requests a unicast response
                if (this.unicastQuery) {
                    classValue |= 32768;
                }
                dataOutputStream.writeShort(classValue);
                dataOutputStream.flush();
                this.bytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return this.bytes;
    }

    public DnsMessage.Builder toMessageBuilder() {
        DnsMessage.Builder builder = DnsMessage.builder();
        builder.setQuestion(this);
        return builder;
    }

    /**
     * Uses class IN, and unicastQuery is false through the three-argument constructor.
     */
    public DnsQuestion(DnsName name, Record.TYPE type) {
        this(name, type, Record.CLASS.IN);
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both are derived from the same encoded bytes.
        return Arrays.hashCode(toBytes());
    }

    @Override
    public String toString() {
        // Prints the raw ACE name followed by a dot, then the class and the type, separated by
        // tabs.
        return this.name.getRawAce() + ".\t" + this.clazz + "\t" + this.type;
    }

    /**
     * The whole message buffer is passed along with the stream so the name parser can resolve the
     * name. The full 16-bit class value goes to getClass, and parsed questions always have
     * unicastQuery set to false.
     */
    public DnsQuestion(DataInputStream dataInputStream, byte[] data) throws IOException {
        this.name = DnsName.parse(dataInputStream, data);
        this.type = Record.TYPE.getType(dataInputStream.readUnsignedShort());
        this.clazz = Record.CLASS.getClass(dataInputStream.readUnsignedShort());
        this.unicastQuery = false;
    }

    public DnsQuestion(DnsName name, Record.TYPE type, Record.CLASS clazz) {
        this(name, type, clazz, false);
    }

    public DnsQuestion(CharSequence charSequence, Record.TYPE type, Record.CLASS clazz) {
        this(DnsName.from(charSequence), type, clazz);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Questions that differ only in the unicast flag encode differently, so they are not
        // equal.
        return (obj instanceof DnsQuestion) && Arrays.equals(toBytes(), ((DnsQuestion) obj).toBytes());
    }
}
