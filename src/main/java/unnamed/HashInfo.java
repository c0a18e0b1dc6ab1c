/*
 * Protocol buffer lite message with two int fields (1 and 2) and a HashType enum kept as its
 * number (field 3). Size, writing and parsing are coded directly against the wire format. A field
 * equal to its default (0, or UNKNOWN_HASH's number) is never written and adds nothing to the
 * size. Other operations go through dynamicMethod, chosen by MethodToInvoke. A shared default
 * instance, frozen in the static block, seeds each Builder and the parser.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class HashInfo extends GeneratedMessageLite<HashInfo, HashInfo.Builder> implements HashInfoOrBuilder {
    public static volatile Parser<HashInfo> PARSER;
    public static final HashInfo DEFAULT_INSTANCE = new HashInfo();
    public int firstValue_;
    /**
     * Raw enum number, so a value this code does not know survives parsing and rewriting.
     */
    public int hashType_;
    public int secondValue_;

    public static final class Builder extends GeneratedMessageLite.Builder<HashInfo, HashInfo.Builder> implements HashInfoOrBuilder {
        public Builder() {
            super(HashInfo.defaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; once stored, the size is returned without recounting.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Fields 1 and 2 are varint ints, field 3 is the hash type enum.
        int firstValue = this.firstValue_;
        int result = 0;
        // Zero fields are skipped, so an all-default message measures 0 bytes.
        if (firstValue != 0) {
            result = 0 + CodedOutputStream.y(1, firstValue);
        }
        int secondValue = this.secondValue_;
        if (secondValue != 0) {
            result += CodedOutputStream.y(2, secondValue);
        }
        if (this.hashType_ != HashType.UNKNOWN_HASH.getNumber()) {
            result += CodedOutputStream.i(3, this.hashType_);
        }
        this.memoizedSerializedSize = result;
        return result;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Writes fields 1, 2, 3 in order under the same skip rules as getSerializedSize, so the
        // byte count matches it.
        int firstValue = this.firstValue_;
        if (firstValue != 0) {
            codedOutputStream.Q(1, firstValue);
        }
        int secondValue = this.secondValue_;
        if (secondValue != 0) {
            codedOutputStream.Q(2, secondValue);
        }
        if (this.hashType_ != HashType.UNKNOWN_HASH.getNumber()) {
            codedOutputStream.I(3, this.hashType_);
        }
    }

    public final int getFirstValue() {
        return this.firstValue_;
    }

    public final int getSecondValue() {
        return this.secondValue_;
    }

    public final HashType getHashType() {
        // An unknown enum number maps to UNRECOGNIZED rather than null.
        HashType forNumber = HashType.forNumber(this.hashType_);
        return forNumber == null ? HashType.UNRECOGNIZED : forNumber;
    }

    public static HashInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static HashInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HashInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                HashInfo hashInfo = (HashInfo) arg1;
                // Each field merges with flags saying whether this and the other message have it
                // set, set meaning nonzero.
                this.firstValue_ = visitor.visitInt(this.firstValue_ != 0, this.firstValue_, hashInfo.firstValue_ != 0, hashInfo.firstValue_);
                this.secondValue_ = visitor.visitInt(this.secondValue_ != 0, this.secondValue_, hashInfo.secondValue_ != 0, hashInfo.secondValue_);
                this.hashType_ = visitor.visitInt(this.hashType_ != 0, this.hashType_, hashInfo.hashType_ != 0, hashInfo.hashType_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A tag is field number times 8 plus wire type, so 8, 16 and 24 are
                            // fields 1, 2 and 3 as varints; 0 ends the input.
                            int readTag = codedInputStream.z();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    this.firstValue_ = codedInputStream.A();
                                    continue;
                                }
                                if (readTag == 16) {
                                    this.secondValue_ = codedInputStream.A();
                                    continue;
                                }
                                if (readTag == 24) {
                                    this.hashType_ = codedInputStream.k();
                                    continue;
                                }
                                if (codedInputStream.skipField(readTag)) {
                                    continue;
                                }
                            }
                            // End of input or a field that cannot be skipped.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Both failure kinds are rethrown unchecked, carrying the partly
                            // filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
                // Parsing and GET_DEFAULT_INSTANCE both end by returning the default instance.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER, so at most one parser is created.
                if (PARSER == null) {
                    synchronized (HashInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static Parser<HashInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
