/*
 * Encodes and decodes a set of Protocol Buffers lite message classes, one enum and the read-only
 * interfaces shared by each message and its builder, all nested in one holder class. Bytes enter
 * through each type's static PARSER, whose parsePartialFrom runs a private constructor. That
 * constructor reads tags from a CodedInputStream until tag 0 or a tag it cannot skip, fills fields
 * and records which fields are present in an int bit mask. writeTo and getSerializedSize turn the
 * present fields back into bytes in field-number order. Instances can also come from a mutable
 * Builder: build checks required fields, and buildPartial copies values and presence bits into a
 * new immutable message. Messages cache their serialized size and their initialization result, and
 * each type keeps a shared default instance that stands in for unset nested fields and that
 * mergeFrom checks by identity.
 */
package com.braredex.chat.socket.Protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds every type here as a static nested member; the private constructor below keeps the holder
 * itself from being instantiated, so it serves only as a namespace.
 */
public final class LaoShiGiftProto {
    private LaoShiGiftProto() {
    }

    /**
     * The body is empty because none of the types here declare extensions, so the registry passed
     * in is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Nine constants with wire numbers 0 through 8. invalid, number 0, is the value that
     * initFields and every builder put in a pos-typed field before it is set, so reading an unset
     * field yields invalid rather than null.
     */
    public enum LaoShiGiftItemPos
            implements Internal.EnumLite {
        invalid(0, 0),
        leftup(1, 1),
        up(2, 2),
        rightup(3, 3),
        right(4, 4),
        rightdown(5, 5),
        down(6, 6),
        leftdown(7, 7),
        left(8, 8),
        ;

        /**
         * Compile-time copies of the wire numbers, so code can switch on an int without first
         * converting it to a constant; each must match the second constructor argument of its
         * constant above.
         */
        public static final int invalid_VALUE = 0;
        public static final int leftup_VALUE = 1;
        public static final int up_VALUE = 2;
        public static final int rightup_VALUE = 3;
        public static final int right_VALUE = 4;
        public static final int rightdown_VALUE = 5;
        public static final int down_VALUE = 6;
        public static final int leftdown_VALUE = 7;
        public static final int left_VALUE = 8;


        /**
         * Returns the number written on the wire, taken from the value field set in the
         * constructor; the message classes call it from writeTo and getSerializedSize when
         * encoding a pos field.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number back to its constant and returns null for any number outside 0 to 8,
         * for example 9 or -1. The parsing constructors rely on that null: they read the number
         * and, when valueOf gives null, drop it without setting the presence bit.
         */
        public static LaoShiGiftItemPos valueOf(int value) {
            switch (value) {
                case 0:
                    return invalid;
                case 1:
                    return leftup;
                case 2:
                    return up;
                case 3:
                    return rightup;
                case 4:
                    return right;
                case 5:
                    return rightdown;
                case 6:
                    return down;
                case 7:
                    return leftdown;
                case 8:
                    return left;
                default:
                    return null;
            }
        }

        /**
         * Returns a shared Internal.EnumLiteMap whose findValueByNumber delegates to valueOf, so
         * lookups through it give the same constants and the same null for unknown numbers.
         */
        public static Internal.EnumLiteMap<LaoShiGiftItemPos> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<LaoShiGiftItemPos> internalValueMap = new Internal.EnumLiteMap<LaoShiGiftItemPos>() {
            public LaoShiGiftItemPos findValueByNumber(int number) {
                return LaoShiGiftItemPos.valueOf(number);
            }
        };
        /**
         * Wire number of the constant, final and set once in the constructor.
         */
        private final int value;

        /**
         * Only the second argument is stored and returned by getNumber; the first is accepted and
         * dropped, so a constant's wire number follows the second argument alone.
         */
        private LaoShiGiftItemPos(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Immutable message with four fields: pos (1, enum), objname (2, bytes), multi (3, uint32) and
     * bind (4, uint32). isInitialized requires all four. Instances come from PARSER or from
     * Builder.buildPartial, and LaoShiGiveGiftSwitchInfoRsp reads a list of these as its items.
     */
    public static final class LaoShiGiftItemInfo extends GeneratedMessageLite implements LaoShiGiftItemInfoOrBuilder {
        /**
         * Used by Builder.buildPartial, which assigns every field and bitField0_ right after this
         * returns; the fields are not initialized here.
         */
        private LaoShiGiftItemInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only to create defaultInstance; its fields stay null until the static block below
         * runs initFields, so the object must not be read before class initialization finishes.
         */
        private LaoShiGiftItemInfo(boolean noInit) {
        }

        /**
         * Prints every field whether or not it is present, so an unset multi shows as 0 and an
         * unset pos as invalid. objname goes through CommonUtil.getGBKString before printing, and
         * pos prints its constant name.
         */
        public String toString() {
            return "LaoShiGiftItemInfo{pos_=" + this.pos_ + ", objname_=" + CommonUtil.getGBKString(this.objname_) + ", multi_=" + this.multi_ + ", bind_=" + this.bind_ + '}';
        }

        /**
         * Shared empty instance with bitField0_ zero, so every has method on it returns false;
         * Builder.mergeFrom compares against it by identity and returns early.
         */
        private static final LaoShiGiftItemInfo defaultInstance = new LaoShiGiftItemInfo(true);

        static {
            // Gives the default instance the field defaults (invalid, ByteString.EMPTY, 0, 0) so
            // its getters return those rather than null.
            defaultInstance.initFields();
        }

        public static LaoShiGiftItemInfo getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiftItemInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes one message by reading tags until the stream returns tag 0 at the end of input.
         * Each tag is the field number shifted left three bits plus the wire type. So 8 is field 1
         * as a varint, 18 is field 2 length-delimited (2·8+2), 24 is field 3 as a varint and 32 is
         * field 4 as a varint. Required fields are not checked here; isInitialized does that,
         * called by the parseFrom methods or by Builder.build.
         */
        private LaoShiGiftItemInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                // Tags with other numbers or wire types are skipped by
                                // parseUnknownField. A false return from it ends the loop as if
                                // the input had ended, keeping what was read so far.
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                done = true;
                                continue;
                            case 8:
                                // An enum arrives as its varint number. When valueOf returns null,
                                // as for a raw value of 12, the number is consumed but neither the
                                // bit nor pos_ changes. A message whose only pos is unknown
                                // therefore parses with hasPos false and then fails isInitialized.
                                int rawValue = input.readEnum();
                                LaoShiGiftItemPos value = LaoShiGiftItemPos.valueOf(rawValue);
                                if (value != null) {
                                    this.bitField0_ |= 0x1;
                                    this.pos_ = value;
                                }
                                continue;
                            case 18:
                                this.bitField0_ |= 0x2;
                                // A repeated occurrence of a scalar field overwrites the earlier
                                // one, so the last objname in the input wins; readBytes returns an
                                // immutable ByteString, which is kept as is.
                                this.objname_ = input.readBytes();
                                continue;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.multi_ = input.readUInt32();
                                continue;
                            case 32:
                                // Breaking out of the switch, rather than continuing, lands on the
                                // statements after it, which read field 4 (bind); only tag 32
                                // takes that path, and every other case continues the loop.
                                break;
                        }
                        this.bitField0_ |= 0x8;
                        this.bind_ = input.readUInt32();
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly filled message to the exception so
                        // Builder.mergeFrom can merge the fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Any other IOException from the underlying stream is converted to
                        // InvalidProtocolBufferException carrying the same partial message,
                        // keeping the constructor's declared exception type.
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Runs on both the failing and the normal path, so a partial message attached
                    // to an exception is finished the same way as a complete one.
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        /**
         * Entry point for every parseFrom overload below. parsePartialFrom builds a message
         * without checking required fields. The inherited AbstractParser.parseFrom methods add
         * that check and throw InvalidProtocolBufferException when, say, bind is absent.
         */
        public static Parser<LaoShiGiftItemInfo> PARSER = new AbstractParser<LaoShiGiftItemInfo>() {
            public LaoShiGiftProto.LaoShiGiftItemInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiftItemInfo(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiftItemInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 pos, 0x2 objname, 0x4 multi, 0x8 bind. A value of 0x5 means pos and
         * multi were set and objname and bind were not, whatever values the fields hold.
         */
        private int bitField0_;
        public static final int POS_FIELD_NUMBER = 1;
        private LaoShiGiftItemPos pos_;

        public boolean hasPos() {
            // Each has method masks its own bit and compares the result with that bit's value, 1
            // here, so other bits never affect the answer.
            return ((this.bitField0_ & 0x1) == 1);
        }

        public LaoShiGiftProto.LaoShiGiftItemPos getPos() {
            return this.pos_;
        }

        public static final int OBJNAME_FIELD_NUMBER = 2;
        private ByteString objname_;

        public boolean hasObjname() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        /**
         * Returns ByteString.EMPTY when unset; the bytes are handed back as received, with no
         * character decoding in this class.
         */
        public ByteString getObjname() {
            return this.objname_;
        }

        public static final int MULTI_FIELD_NUMBER = 3;
        private int multi_;

        public boolean hasMulti() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        /**
         * Returns 0 when unset, which looks the same as an explicit 0; hasMulti tells the two
         * apart. The uint32 wire value lands in a Java int, so 4294967295 reads back as -1.
         */
        public int getMulti() {
            return this.multi_;
        }

        public static final int BIND_FIELD_NUMBER = 4;
        private int bind_;

        public boolean hasBind() {
            return ((this.bitField0_ & 0x8) == 8);
        }

        public int getBind() {
            return this.bind_;
        }

        /**
         * Sets the values a field reports before it is set; it is called by the parsing
         * constructor before the first tag and by the static block for the default instance.
         */
        private void initFields() {
            this.pos_ = LaoShiGiftItemPos.invalid;
            this.objname_ = ByteString.EMPTY;
            this.multi_ = 0;
            this.bind_ = 0;
        }

        /**
         * Caches isInitialized: -1 means not yet computed, 0 means false and 1 means true. Caching
         * holds because a built or parsed message is not changed afterwards.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires all four fields. The first missing one stores 0 in the cache and returns false,
         * so a message with only pos and objname fails at the multi check.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            if (!hasPos()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasObjname()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMulti()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBind()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and caches the size before writing, so later requests for the size come
            // from the cache.
            getSerializedSize();
            // Writes only fields whose bit is set, in field-number order; an unset field produces
            // no bytes at all rather than its default.
            if ((this.bitField0_ & 0x1) == 1) output.writeEnum(1, this.pos_.getNumber());
            if ((this.bitField0_ & 0x2) == 2) output.writeBytes(2, this.objname_);
            if ((this.bitField0_ & 0x4) == 4) output.writeUInt32(3, this.multi_);
            if ((this.bitField0_ & 0x8) == 8) output.writeUInt32(4, this.bind_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds tag plus payload for each present field and caches the total. For example, pos
         * rightdown (5) is 1 tag byte + 1 varint byte = 2, and a 6-byte objname is 1 tag + 1
         * length + 6 = 8. multi 300 needs two varint bytes, so 3, and bind 1 is 2, for a total of
         * 15. A negative multi counts 5 varint bytes because it is written as unsigned.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeEnumSize(1, this.pos_.getNumber());
            if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeBytesSize(2, this.objname_);
            if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeUInt32Size(3, this.multi_);
            if ((this.bitField0_ & 0x8) == 8) size += CodedOutputStream.computeUInt32Size(4, this.bind_);
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates to GeneratedMessageLite, so Java serialization of this message goes through
         * the replacement object the library supplies.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * These overloads differ only in input type and in whether an extension registry is
         * passed; all go through PARSER and reject input that lacks a required field.
         */
        public static LaoShiGiftItemInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiftItemInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiftItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiftItemInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiftItemInfo parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiftItemInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; returns null when the stream is already at its end
         * before the prefix.
         */
        public static LaoShiGiftItemInfo parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiftItemInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiftItemInfo parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiftItemInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts from an empty builder whose fields hold the same defaults as initFields and whose
         * presence bits are all clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields present in the prototype; absent ones keep the builder defaults
         * and stay unset.
         */
        public static Builder newBuilder(LaoShiGiftItemInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder on each call, so changes made through it never reach this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of LaoShiGiftItemInfo with the same four fields and presence bits.
         * Setters record presence, and build or buildPartial turns the current state into an
         * immutable message; the builder stays usable afterwards.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiftItemInfo, Builder> implements LaoShiGiftProto.LaoShiGiftItemInfoOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Empty hook called by the constructor; it does no work for this type.
             */
            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its bit. 0xFFFFFFFE, 0xFFFFFFFD,
             * 0xFFFFFFFB and 0xFFFFFFF7 are the complements of 0x1, 0x2, 0x4 and 0x8, so each AND
             * clears one bit and leaves the rest.
             */
            public Builder clear() {
                super.clear();
                this.pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                this.bitField0_ &= 0xFFFFFFFE;
                this.objname_ = ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFFD;
                this.multi_ = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.bind_ = 0;
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a fresh builder; only
             * present fields carry over, so a field unset in the source is also unset in the
             * clone.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiftItemInfo getDefaultInstanceForType() {
                return LaoShiGiftItemInfo.getDefaultInstance();
            }

            /**
             * Throws the unchecked UninitializedMessageException from
             * newUninitializedMessageException when any of the four fields is unset; buildPartial
             * skips that check.
             */
            public LaoShiGiftItemInfo build() {
                LaoShiGiftItemInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value, set or not, but only the bits that are set, so an unset field
             * travels as its default with presence false. The ByteString is shared with the
             * builder without copying because ByteString is immutable.
             */
            public LaoShiGiftItemInfo buildPartial() {
                LaoShiGiftItemInfo result = new LaoShiGiftItemInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                result.pos_ = this.pos_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                result.objname_ = this.objname_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                result.multi_ = this.multi_;
                if ((from_bitField0_ & 0x8) == 8) to_bitField0_ |= 0x8;
                result.bind_ = this.bind_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites only the fields present in other and leaves the rest of this builder
             * untouched; passing the default instance itself returns at once because it has no
             * fields set.
             */
            public Builder mergeFrom(LaoShiGiftItemInfo other) {
                if (other == LaoShiGiftItemInfo.getDefaultInstance()) return this;
                if (other.hasPos()) setPos(other.getPos());
                if (other.hasObjname()) setObjname(other.getObjname());
                if (other.hasMulti()) setMulti(other.getMulti());
                if (other.hasBind()) setBind(other.getBind());
                return this;
            }

            /**
             * Same four checks as the message version but not cached, since the builder's fields
             * can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasPos()) return false;
                if (!hasObjname()) return false;
                if (!hasMulti()) return false;
                if (!hasBind()) return false;
                return true;
            }

            /**
             * Parses without the required-field check, then merges whatever was read into this
             * builder. On a parse error the partial message is taken from the exception and merged
             * in the finally block before the exception propagates. Fields decoded before the bad
             * input therefore remain set here.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiftItemInfo parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiftItemInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiftItemInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message: 0x1 pos, 0x2 objname, 0x4 multi, 0x8 bind.
             */
            private int bitField0_;
            private LaoShiGiftProto.LaoShiGiftItemPos pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;

            public boolean hasPos() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public LaoShiGiftProto.LaoShiGiftItemPos getPos() {
                return this.pos_;
            }

            /**
             * Rejects null with NullPointerException before changing anything, so a failed call
             * leaves presence and value as they were.
             */
            public Builder setPos(LaoShiGiftProto.LaoShiGiftItemPos value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x1;
                this.pos_ = value;
                return this;
            }

            /**
             * Clears presence and restores invalid; build fails until setPos is called again.
             */
            public Builder clearPos() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                return this;
            }

            private ByteString objname_ = ByteString.EMPTY;

            public boolean hasObjname() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public ByteString getObjname() {
                return this.objname_;
            }

            public Builder setObjname(ByteString value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x2;
                this.objname_ = value;
                return this;
            }

            public Builder clearObjname() {
                this.bitField0_ &= 0xFFFFFFFD;
                // Restores the value held by the default instance, which is ByteString.EMPTY after
                // initFields.
                this.objname_ = LaoShiGiftItemInfo.getDefaultInstance().getObjname();
                return this;
            }

            private int multi_;

            public boolean hasMulti() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getMulti() {
                return this.multi_;
            }

            /**
             * Accepts any int. Negative values are sent as unsigned 32-bit varints, so -1 goes out
             * as 4294967295 in five bytes and reads back as -1.
             */
            public Builder setMulti(int value) {
                this.bitField0_ |= 0x4;
                this.multi_ = value;
                return this;
            }

            public Builder clearMulti() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.multi_ = 0;
                return this;
            }

            private int bind_;

            public boolean hasBind() {
                return ((this.bitField0_ & 0x8) == 8);
            }

            public int getBind() {
                return this.bind_;
            }

            public Builder setBind(int value) {
                this.bitField0_ |= 0x8;
                this.bind_ = value;
                return this;
            }

            public Builder clearBind() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.bind_ = 0;
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both the message and its builder, so code that only reads
     * fields can accept either.
     */
    public static interface LaoShiGiftItemInfoOrBuilder extends MessageLiteOrBuilder {
        boolean hasPos();

        LaoShiGiftProto.LaoShiGiftItemPos getPos();

        boolean hasObjname();

        ByteString getObjname();

        boolean hasMulti();

        int getMulti();

        boolean hasBind();

        int getBind();
    }

    /**
     * Immutable message with four nested fields: startDate and endDate (TimeYMD) and startTime and
     * endTime (TimeHMS). It also has a repeated items list of LaoShiGiftItemInfo (field 5) and two
     * uint32 fields, gottime (6) and openswitch (7). isInitialized requires the four nested
     * fields, checks each of them and every item, and ignores gottime and openswitch.
     */
    public static final class LaoShiGiveGiftSwitchInfoRsp extends GeneratedMessageLite implements LaoShiGiveGiftSwitchInfoRspOrBuilder {
        private LaoShiGiveGiftSwitchInfoRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftSwitchInfoRsp(boolean noInit) {
        }

        public String toString() {
            // Prints nested messages and the items list through their own toString methods, and
            // prints defaults for unset fields.
            return "LaoShiGiveGiftSwitchInfoRsp{startDate_=" + this.startDate_ + ", endDate_=" + this.endDate_ + ", startTime_=" + this.startTime_ + ", endTime_=" + this.endTime_ + ", items_=" + this.items_ + ", gottime_=" + this.gottime_ + ", openswitch_=" + this.openswitch_ + '}';
        }

        private static final LaoShiGiveGiftSwitchInfoRsp defaultInstance = new LaoShiGiveGiftSwitchInfoRsp(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftSwitchInfoRsp getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftSwitchInfoRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes one message the same way as LaoShiGiftItemInfo: nested fields use
         * length-delimited tags 10, 18, 26 and 34 for fields 1 to 4, items use 42, and the two
         * varints use 48 and 56. mutable_bitField0_ is local and tracks only whether items_ has
         * been replaced by a growable ArrayList; initFields leaves items_ as the immutable empty
         * list.
         */
        private LaoShiGiveGiftSwitchInfoRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        // Reset on every iteration; they stay null unless the field being read was
                        // already present, which happens only when a nested field appears twice in
                        // the input.
                        TimeYMD.Builder subBuilder = null;
                        TimeHMS.Builder subBuilder2 = null;
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                // A second occurrence of field 1 is merged into the first rather
                                // than replacing it. The earlier value goes into a builder, the
                                // new one is read and merged on top, and the combined result is
                                // kept. So {year 5, month 6} followed by {day 7} gives all three
                                // fields, while a repeated year takes the later value.
                                if ((this.bitField0_ & 0x1) == 1) subBuilder = this.startDate_.toBuilder();
                                this.startDate_ = input.readMessage(TimeYMD.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.startDate_);
                                    this.startDate_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 0x1;
                                continue;
                            case 18:
                                // Same merge rule for endDate, field 2, tracked by bit 0x2.
                                if ((this.bitField0_ & 0x2) == 2) subBuilder = this.endDate_.toBuilder();
                                this.endDate_ = input.readMessage(TimeYMD.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.endDate_);
                                    this.endDate_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 0x2;
                                continue;
                            case 26:
                                // TimeHMS needs its own builder variable because its Builder type
                                // differs from TimeYMD's; the merge rule is the same as for the
                                // dates.
                                if ((this.bitField0_ & 0x4) == 4) subBuilder2 = this.startTime_.toBuilder();
                                this.startTime_ = input.readMessage(TimeHMS.PARSER, extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.startTime_);
                                    this.startTime_ = subBuilder2.buildPartial();
                                }
                                this.bitField0_ |= 0x4;
                                continue;
                            case 34:
                                if ((this.bitField0_ & 0x8) == 8) subBuilder2 = this.endTime_.toBuilder();
                                this.endTime_ = input.readMessage(TimeHMS.PARSER, extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.endTime_);
                                    this.endTime_ = subBuilder2.buildPartial();
                                }
                                this.bitField0_ |= 0x8;
                                continue;
                            case 42:
                                // The first item swaps the shared empty list for a new ArrayList
                                // and records that in the local mask. The 0x10 here is unrelated
                                // to bit 0x10 of bitField0_, which marks gottime.
                                if ((mutable_bitField0_ & 0x10) != 16) {
                                    this.items_ = new ArrayList<>();
                                    mutable_bitField0_ |= 0x10;
                                }
                                // Each item is read as a length-delimited submessage through
                                // LaoShiGiftItemInfo.PARSER without its required-field check and
                                // appended in input order; incomplete items are caught later by
                                // isInitialized.
                                this.items_.add(input.readMessage(LaoShiGiftProto.LaoShiGiftItemInfo.PARSER, extensionRegistry));
                                continue;
                            case 48:
                                this.bitField0_ |= 0x10;
                                this.gottime_ = input.readUInt32();
                                continue;
                            case 56:
                                // Tag 56 is field 7 as a varint; it breaks out to the statements
                                // after the switch, which read openswitch.
                                break;
                        }
                        this.bitField0_ |= 0x20;
                        this.openswitch_ = input.readUInt32();
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Wraps the list even when parsing fails, so the partial message attached to
                    // the exception does not expose a growable list.
                    if ((mutable_bitField0_ & 0x10) == 16) this.items_ = Collections.unmodifiableList(this.items_);
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            // On success the list is wrapped read-only before the message is handed out; if no
            // item arrived, items_ stays the immutable empty list from initFields.
            if ((mutable_bitField0_ & 0x10) == 16) this.items_ = Collections.unmodifiableList(this.items_);
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftSwitchInfoRsp> PARSER = new AbstractParser<LaoShiGiveGiftSwitchInfoRsp>() {
            public LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftSwitchInfoRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Three required uint32 fields: year (1), month (2) and day (3). Nothing here checks
         * ranges, so a month of 13 or a day of 0 is stored and sent as given; only the presence of
         * all three is required.
         */
        public static final class TimeYMD extends GeneratedMessageLite implements TimeYMDOrBuilder {
            private TimeYMD(GeneratedMessageLite.Builder builder) {
                super(builder);
            }

            private TimeYMD(boolean noInit) {
            }

            public String toString() {
                return "TimeYMD{year_=" + this.year_ + ", month_=" + this.month_ + ", day_=" + this.day_ + '}';
            }

            private static final TimeYMD defaultInstance = new TimeYMD(true);

            static {
                defaultInstance.initFields();
            }

            public static TimeYMD getDefaultInstance() {
                return defaultInstance;
            }

            public TimeYMD getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Reads tags 8, 16 and 24 (fields 1, 2 and 3, all varints); tag 24 is handled after
             * the switch. A field sent twice keeps the later value.
             */
            private TimeYMD(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                initFields();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default:
                                    if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                    continue;
                                case 0:
                                    done = true;
                                    continue;
                                case 8:
                                    this.bitField0_ |= 0x1;
                                    this.year_ = input.readUInt32();
                                    continue;
                                case 16:
                                    this.bitField0_ |= 0x2;
                                    this.month_ = input.readUInt32();
                                    continue;
                                case 24:
                                    break;
                            }
                            this.bitField0_ |= 0x4;
                            this.day_ = input.readUInt32();
                            continue;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                        }
                    } catch (Throwable e) {
                        makeExtensionsImmutable();
                        throw e;
                    }
                }
                makeExtensionsImmutable();
            }

            public static Parser<TimeYMD> PARSER = new AbstractParser<TimeYMD>() {
                public LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD(input, extensionRegistry);
                }
            };

            public Parser<TimeYMD> getParserForType() {
                return PARSER;
            }

            /**
             * Presence mask: 0x1 year, 0x2 month, 0x4 day.
             */
            private int bitField0_;
            public static final int YEAR_FIELD_NUMBER = 1;
            private int year_;

            public boolean hasYear() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            /**
             * Returns 0 when year is unset; a TimeYMD that passed build or parseFrom has all three
             * fields set.
             */
            public int getYear() {
                return this.year_;
            }

            public static final int MONTH_FIELD_NUMBER = 2;
            private int month_;

            public boolean hasMonth() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public int getMonth() {
                return this.month_;
            }

            public static final int DAY_FIELD_NUMBER = 3;
            private int day_;

            public boolean hasDay() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getDay() {
                return this.day_;
            }

            private void initFields() {
                this.year_ = 0;
                this.month_ = 0;
                this.day_ = 0;
            }

            private byte memoizedIsInitialized = -1;

            /**
             * Checks year, month and day in that order and caches the result; the parent's
             * isInitialized calls this for each of its two date fields.
             */
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized != -1) return 1 == isInitialized ? true : false;
                if (!hasYear()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasMonth()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasDay()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Writes the present fields in number order after getSerializedSize has filled the
             * cache.
             */
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                getSerializedSize();
                if ((this.bitField0_ & 0x1) == 1) output.writeUInt32(1, this.year_);
                if ((this.bitField0_ & 0x2) == 2) output.writeUInt32(2, this.month_);
                if ((this.bitField0_ & 0x4) == 4) output.writeUInt32(3, this.day_);
            }

            private int memoizedSerializedSize = -1;

            /**
             * Each present field costs one tag byte plus its varint. A value of 200 needs two
             * varint bytes and values under 128 need one, so values 200, 5 and 9 give 3 + 2 + 2 =
             * 7 bytes.
             */
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) return size;
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeUInt32Size(1, this.year_);
                if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeUInt32Size(2, this.month_);
                if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeUInt32Size(3, this.day_);
                this.memoizedSerializedSize = size;
                return size;
            }

            private static final long serialVersionUID = 0L;

            protected Object writeReplace()
                    throws ObjectStreamException {
                return super.writeReplace();
            }

            public static TimeYMD parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static TimeYMD parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static TimeYMD parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static TimeYMD parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static TimeYMD parseFrom(InputStream input) throws IOException {
                return PARSER.parseFrom(input);
            }

            public static TimeYMD parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            public static TimeYMD parseDelimitedFrom(InputStream input) throws IOException {
                return PARSER.parseDelimitedFrom(input);
            }

            public static TimeYMD parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }

            public static TimeYMD parseFrom(CodedInputStream input) throws IOException {
                return PARSER.parseFrom(input);
            }

            public static TimeYMD parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return Builder.create();
            }

            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder(TimeYMD prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            public Builder toBuilder() {
                return newBuilder(this);
            }

            /**
             * Mutable builder for TimeYMD with the same 0x1, 0x2 and 0x4 bits. The parent's
             * mergeStartDate and mergeEndDate and the parsing constructor use it to combine two
             * TimeYMD values field by field.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<TimeYMD, Builder> implements LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMDOrBuilder {
                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static Builder create() {
                    return new Builder();
                }

                /**
                 * Zeroes each field and clears its bit, leaving a builder whose build fails until
                 * all three are set again.
                 */
                public Builder clear() {
                    super.clear();
                    this.year_ = 0;
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.month_ = 0;
                    this.bitField0_ &= 0xFFFFFFFD;
                    this.day_ = 0;
                    this.bitField0_ &= 0xFFFFFFFB;
                    return this;
                }

                public Builder clone() {
                    return create().mergeFrom(buildPartial());
                }

                public TimeYMD getDefaultInstanceForType() {
                    return TimeYMD.getDefaultInstance();
                }

                public TimeYMD build() {
                    TimeYMD result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies all three values and only the set bits; TimeYMD holds only ints, so the
                 * builder and the message share nothing.
                 */
                public TimeYMD buildPartial() {
                    TimeYMD result = new TimeYMD(this);
                    int from_bitField0_ = this.bitField0_;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                    result.year_ = this.year_;
                    if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                    result.month_ = this.month_;
                    if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                    result.day_ = this.day_;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Only present fields overwrite; this is the step that lets a later partial value
                 * fill in or replace parts of an earlier one.
                 */
                public Builder mergeFrom(TimeYMD other) {
                    if (other == TimeYMD.getDefaultInstance()) return this;
                    if (other.hasYear()) setYear(other.getYear());
                    if (other.hasMonth()) setMonth(other.getMonth());
                    if (other.hasDay()) setDay(other.getDay());
                    return this;
                }

                public final boolean isInitialized() {
                    if (!hasYear()) return false;
                    if (!hasMonth()) return false;
                    if (!hasDay()) return false;
                    return true;
                }

                /**
                 * Fields decoded before an error are merged in the finally block, and the
                 * exception is then rethrown.
                 */
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    TimeYMD parsedMessage = null;
                    try {
                        parsedMessage = TimeYMD.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TimeYMD) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                private int bitField0_;
                private int year_;

                public boolean hasYear() {
                    return ((this.bitField0_ & 0x1) == 1);
                }

                public int getYear() {
                    return this.year_;
                }

                /**
                 * Any int is kept, including negatives, which go out as five-byte unsigned
                 * varints.
                 */
                public Builder setYear(int value) {
                    this.bitField0_ |= 0x1;
                    this.year_ = value;
                    return this;
                }

                public Builder clearYear() {
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.year_ = 0;
                    return this;
                }

                private int month_;

                public boolean hasMonth() {
                    return ((this.bitField0_ & 0x2) == 2);
                }

                public int getMonth() {
                    return this.month_;
                }

                public Builder setMonth(int value) {
                    this.bitField0_ |= 0x2;
                    this.month_ = value;
                    return this;
                }

                public Builder clearMonth() {
                    this.bitField0_ &= 0xFFFFFFFD;
                    this.month_ = 0;
                    return this;
                }

                private int day_;

                public boolean hasDay() {
                    return ((this.bitField0_ & 0x4) == 4);
                }

                public int getDay() {
                    return this.day_;
                }

                public Builder setDay(int value) {
                    this.bitField0_ |= 0x4;
                    this.day_ = value;
                    return this;
                }

                public Builder clearDay() {
                    this.bitField0_ &= 0xFFFFFFFB;
                    this.day_ = 0;
                    return this;
                }
            }
        }

        public static interface TimeYMDOrBuilder extends MessageLiteOrBuilder {
            boolean hasYear();

            int getYear();

            boolean hasMonth();

            int getMonth();

            boolean hasDay();

            int getDay();
        }

        /**
         * Three required uint32 fields: hour (1), min (2) and sec (3). There are no range checks,
         * so an hour of 25 or a sec of 70 is stored and sent as given.
         */
        public static final class TimeHMS extends GeneratedMessageLite implements LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMSOrBuilder {
            private TimeHMS(GeneratedMessageLite.Builder builder) {
                super(builder);
            }

            private TimeHMS(boolean noInit) {
            }

            public String toString() {
                return "TimeHMS{" +
                        "hour_=" + this.hour_ +
                        ", min_=" + this.min_ +
                        ", sec_=" + this.sec_ +
                        '}';
            }

            private static final TimeHMS defaultInstance = new TimeHMS(true);

            static {
                defaultInstance.initFields();
            }

            public static TimeHMS getDefaultInstance() {
                return defaultInstance;
            }

            public TimeHMS getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Same tag layout as TimeYMD: 8, 16 and 24 carry hour, min and sec, with 24 reached
             * through the break; unknown tags are skipped and tag 0 ends the loop.
             */
            private TimeHMS(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                initFields();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default:
                                    if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                    continue;
                                case 0:
                                    done = true;
                                    continue;
                                case 8:
                                    this.bitField0_ |= 0x1;
                                    this.hour_ = input.readUInt32();
                                    continue;
                                case 16:
                                    this.bitField0_ |= 0x2;
                                    this.min_ = input.readUInt32();
                                    continue;
                                case 24:
                                    break;
                            }
                            this.bitField0_ |= 0x4;
                            this.sec_ = input.readUInt32();
                            continue;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                        }
                    } catch (Throwable e) {
                        makeExtensionsImmutable();
                        throw e;
                    }
                }
                makeExtensionsImmutable();
            }

            public static Parser<TimeHMS> PARSER = new AbstractParser<TimeHMS>() {
                public LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS(input, extensionRegistry);
                }
            };

            public Parser<TimeHMS> getParserForType() {
                return PARSER;
            }

            private int bitField0_;
            public static final int HOUR_FIELD_NUMBER = 1;
            private int hour_;

            public boolean hasHour() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getHour() {
                return this.hour_;
            }

            public static final int MIN_FIELD_NUMBER = 2;
            private int min_;

            public boolean hasMin() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public int getMin() {
                return this.min_;
            }

            public static final int SEC_FIELD_NUMBER = 3;
            private int sec_;

            public boolean hasSec() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getSec() {
                return this.sec_;
            }

            private void initFields() {
                this.hour_ = 0;
                this.min_ = 0;
                this.sec_ = 0;
            }

            private byte memoizedIsInitialized = -1;

            /**
             * Requires all three fields; a TimeHMS with only hour and min set stores 0 in the
             * cache and returns false at the sec check.
             */
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized != -1) return 1 == isInitialized ? true : false;
                if (!hasHour()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasMin()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasSec()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }

            public void writeTo(CodedOutputStream output)
                    throws IOException {
                getSerializedSize();
                if ((this.bitField0_ & 0x1) == 1) output.writeUInt32(1, this.hour_);
                if ((this.bitField0_ & 0x2) == 2) output.writeUInt32(2, this.min_);
                if ((this.bitField0_ & 0x4) == 4) output.writeUInt32(3, this.sec_);
            }

            private int memoizedSerializedSize = -1;

            /**
             * Values under 128 cost one varint byte, so hour 23, min 59 and sec 59 give three
             * fields of two bytes each, 6 in total. The parent adds two more bytes (tag and
             * length) when it nests the result.
             */
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) return size;
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeUInt32Size(1, this.hour_);
                if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeUInt32Size(2, this.min_);
                if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeUInt32Size(3, this.sec_);
                this.memoizedSerializedSize = size;
                return size;
            }

            private static final long serialVersionUID = 0L;

            protected Object writeReplace()
                    throws ObjectStreamException {
                return super.writeReplace();
            }

            public static TimeHMS parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static TimeHMS parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static TimeHMS parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static TimeHMS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static TimeHMS parseFrom(InputStream input) throws IOException {
                return PARSER.parseFrom(input);
            }

            public static TimeHMS parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            public static TimeHMS parseDelimitedFrom(InputStream input) throws IOException {
                return PARSER.parseDelimitedFrom(input);
            }

            public static TimeHMS parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }

            public static TimeHMS parseFrom(CodedInputStream input) throws IOException {
                return PARSER.parseFrom(input);
            }

            public static TimeHMS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return Builder.create();
            }

            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder(TimeHMS prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            public Builder toBuilder() {
                return newBuilder(this);
            }

            /**
             * Mutable builder for TimeHMS, used by the parent's mergeStartTime and mergeEndTime
             * and by the parser when a time field repeats.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<TimeHMS, Builder> implements LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMSOrBuilder {
                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static Builder create() {
                    return new Builder();
                }

                public Builder clear() {
                    super.clear();
                    this.hour_ = 0;
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.min_ = 0;
                    this.bitField0_ &= 0xFFFFFFFD;
                    this.sec_ = 0;
                    this.bitField0_ &= 0xFFFFFFFB;
                    return this;
                }

                public Builder clone() {
                    return create().mergeFrom(buildPartial());
                }

                public TimeHMS getDefaultInstanceForType() {
                    return TimeHMS.getDefaultInstance();
                }

                public TimeHMS build() {
                    TimeHMS result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies the three ints and the bits that are set; the builder can keep changing
                 * afterwards without affecting the result.
                 */
                public TimeHMS buildPartial() {
                    TimeHMS result = new TimeHMS(this);
                    int from_bitField0_ = this.bitField0_;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                    result.hour_ = this.hour_;
                    if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                    result.min_ = this.min_;
                    if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                    result.sec_ = this.sec_;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Present fields of other overwrite this builder's: an hour set only in other
                 * replaces the one here, and a min set only here stays.
                 */
                public Builder mergeFrom(TimeHMS other) {
                    if (other == TimeHMS.getDefaultInstance()) return this;
                    if (other.hasHour()) setHour(other.getHour());
                    if (other.hasMin()) setMin(other.getMin());
                    if (other.hasSec()) setSec(other.getSec());
                    return this;
                }

                public final boolean isInitialized() {
                    if (!hasHour()) return false;
                    if (!hasMin()) return false;
                    if (!hasSec()) return false;
                    return true;
                }

                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    TimeHMS parsedMessage = null;
                    try {
                        parsedMessage = TimeHMS.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TimeHMS) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                private int bitField0_;
                private int hour_;

                public boolean hasHour() {
                    return ((this.bitField0_ & 0x1) == 1);
                }

                public int getHour() {
                    return this.hour_;
                }

                /**
                 * Records presence with bit 0x1 and keeps the value unchecked; a value of 0 still
                 * counts as set.
                 */
                public Builder setHour(int value) {
                    this.bitField0_ |= 0x1;
                    this.hour_ = value;
                    return this;
                }

                public Builder clearHour() {
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.hour_ = 0;
                    return this;
                }

                private int min_;

                public boolean hasMin() {
                    return ((this.bitField0_ & 0x2) == 2);
                }

                public int getMin() {
                    return this.min_;
                }

                public Builder setMin(int value) {
                    this.bitField0_ |= 0x2;
                    this.min_ = value;
                    return this;
                }

                public Builder clearMin() {
                    this.bitField0_ &= 0xFFFFFFFD;
                    this.min_ = 0;
                    return this;
                }

                private int sec_;

                public boolean hasSec() {
                    return ((this.bitField0_ & 0x4) == 4);
                }

                public int getSec() {
                    return this.sec_;
                }

                public Builder setSec(int value) {
                    this.bitField0_ |= 0x4;
                    this.sec_ = value;
                    return this;
                }

                public Builder clearSec() {
                    this.bitField0_ &= 0xFFFFFFFB;
                    this.sec_ = 0;
                    return this;
                }
            }
        }

        public static interface TimeHMSOrBuilder extends MessageLiteOrBuilder {
            boolean hasHour();

            int getHour();

            boolean hasMin();

            int getMin();

            boolean hasSec();

            int getSec();
        }

        /**
         * Message presence mask: 0x1 startDate, 0x2 endDate, 0x4 startTime, 0x8 endTime, 0x10
         * gottime, 0x20 openswitch. items has no bit; an empty list means no items.
         */
        private int bitField0_;
        public static final int START_DATE_FIELD_NUMBER = 1;
        private TimeYMD startDate_;

        public boolean hasStartDate() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        /**
         * Returns TimeYMD's default instance, not null, when unset, so getStartDate().getYear()
         * gives 0 instead of failing.
         */
        public LaoShiGiveGiftSwitchInfoRsp.TimeYMD getStartDate() {
            return this.startDate_;
        }

        public static final int END_DATE_FIELD_NUMBER = 2;
        private TimeYMD endDate_;

        public boolean hasEndDate() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public LaoShiGiveGiftSwitchInfoRsp.TimeYMD getEndDate() {
            return this.endDate_;
        }

        public static final int START_TIME_FIELD_NUMBER = 3;
        private TimeHMS startTime_;

        public boolean hasStartTime() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        public LaoShiGiveGiftSwitchInfoRsp.TimeHMS getStartTime() {
            return this.startTime_;
        }

        public static final int END_TIME_FIELD_NUMBER = 4;
        private TimeHMS endTime_;

        public boolean hasEndTime() {
            return ((this.bitField0_ & 0x8) == 8);
        }

        public LaoShiGiveGiftSwitchInfoRsp.TimeHMS getEndTime() {
            return this.endTime_;
        }

        public static final int ITEMS_FIELD_NUMBER = 5;
        private List<LaoShiGiftItemInfo> items_;

        /**
         * Returns the message's own list, which is the shared empty list or a
         * Collections.unmodifiableList wrapper, so adding or removing through it throws
         * UnsupportedOperationException.
         */
        public List<LaoShiGiftItemInfo> getItemsList() {
            return this.items_;
        }

        /**
         * The same list object as getItemsList, typed as the read-only interface.
         */
        public List<? extends LaoShiGiftItemInfoOrBuilder> getItemsOrBuilderList() {
            return this.items_;
        }

        public int getItemsCount() {
            return this.items_.size();
        }

        /**
         * index must lie from 0 to getItemsCount() - 1; outside that range List.get throws
         * IndexOutOfBoundsException.
         */
        public LaoShiGiftItemInfo getItems(int index) {
            return this.items_.get(index);
        }

        public LaoShiGiftItemInfoOrBuilder getItemsOrBuilder(int index) {
            return this.items_.get(index);
        }

        public static final int GOTTIME_FIELD_NUMBER = 6;
        private int gottime_;

        public boolean hasGottime() {
            return ((this.bitField0_ & 0x10) == 16);
        }

        /**
         * Returns 0 when absent; hasGottime is the only way to tell absent from an explicit 0.
         */
        public int getGottime() {
            return this.gottime_;
        }

        public static final int OPENSWITCH_FIELD_NUMBER = 7;
        private int openswitch_;

        public boolean hasOpenswitch() {
            return ((this.bitField0_ & 0x20) == 32);
        }

        public int getOpenswitch() {
            return this.openswitch_;
        }

        /**
         * Unset nested fields point at the shared default instances and items at the immutable
         * empty list, so every object getter returns a non-null value.
         */
        private void initFields() {
            this.startDate_ = TimeYMD.getDefaultInstance();
            this.endDate_ = TimeYMD.getDefaultInstance();
            this.startTime_ = TimeHMS.getDefaultInstance();
            this.endTime_ = TimeHMS.getDefaultInstance();
            this.items_ = Collections.emptyList();
            this.gottime_ = 0;
            this.openswitch_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks the presence of the four nested fields first, then that each is complete, then
         * every item in list order; the first failure caches 0. An item lacking bind therefore
         * makes the whole response uninitialized, while a missing gottime does not.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            if (!hasStartDate()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEndDate()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStartTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEndTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getStartDate().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getEndDate().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getStartTime().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getEndTime().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getItemsCount(); i++) {
                if (!getItems(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in number order, each nested message as a length-delimited record.
         * Every item becomes its own field-5 record, so three items produce three consecutive
         * records in list order.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeMessage(1, this.startDate_);
            if ((this.bitField0_ & 0x2) == 2) output.writeMessage(2, this.endDate_);
            if ((this.bitField0_ & 0x4) == 4) output.writeMessage(3, this.startTime_);
            if ((this.bitField0_ & 0x8) == 8) output.writeMessage(4, this.endTime_);
            for (int i = 0; i < this.items_.size(); i++) output.writeMessage(5, this.items_.get(i));
            if ((this.bitField0_ & 0x10) == 16) output.writeUInt32(6, this.gottime_);
            if ((this.bitField0_ & 0x20) == 32) output.writeUInt32(7, this.openswitch_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * A nested field costs its tag byte, a varint length and the nested size, so a 7-byte
         * TimeYMD adds 1 + 1 + 7 = 9. Items cost the same per element, so two 15-byte items add
         * 34. The scalars at the end add a tag byte plus their varint.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeMessageSize(1, this.startDate_);
            if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeMessageSize(2, this.endDate_);
            if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeMessageSize(3, this.startTime_);
            if ((this.bitField0_ & 0x8) == 8) size += CodedOutputStream.computeMessageSize(4, this.endTime_);
            for (int i = 0; i < this.items_.size(); i++) size += CodedOutputStream.computeMessageSize(5, this.items_.get(i));
            if ((this.bitField0_ & 0x10) == 16) size += CodedOutputStream.computeUInt32Size(6, this.gottime_);
            if ((this.bitField0_ & 0x20) == 32) size += CodedOutputStream.computeUInt32Size(7, this.openswitch_);
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftSwitchInfoRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for the response, with presence bits that differ from the message's. 0x1
         * to 0x8 are the four nested fields, 0x10 means items_ is a growable ArrayList owned by
         * this builder, 0x20 is gottime and 0x40 is openswitch. buildPartial translates the last
         * two back to the message's 0x10 and 0x20.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftSwitchInfoRsp, Builder> implements LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores every field to its default. Clearing 0x10 also drops ownership of the items
             * list, so the next add starts a new ArrayList instead of writing to the shared empty
             * list.
             */
            public Builder clear() {
                super.clear();
                this.startDate_ = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFE;
                this.endDate_ = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFD;
                this.startTime_ = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFB;
                this.endTime_ = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFF7;
                this.items_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFEF;
                this.gottime_ = 0;
                this.bitField0_ &= 0xFFFFFFDF;
                this.openswitch_ = 0;
                this.bitField0_ &= 0xFFFFFFBF;
                return this;
            }

            /**
             * Besides copying, this calls buildPartial on this builder, which wraps its items list
             * read-only and clears 0x10, so the next item edit here copies the list first. The
             * clone adopts the same read-only list until it is edited.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftSwitchInfoRsp getDefaultInstanceForType() {
                return LaoShiGiveGiftSwitchInfoRsp.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException unless the four nested fields are set and
             * complete and every item is complete.
             */
            public LaoShiGiveGiftSwitchInfoRsp build() {
                LaoShiGiveGiftSwitchInfoRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Moves each value and translates presence bits into the message layout; the items
             * list is handed over rather than copied.
             */
            public LaoShiGiveGiftSwitchInfoRsp buildPartial() {
                LaoShiGiveGiftSwitchInfoRsp result = new LaoShiGiveGiftSwitchInfoRsp(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                result.startDate_ = this.startDate_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                result.endDate_ = this.endDate_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                result.startTime_ = this.startTime_;
                if ((from_bitField0_ & 0x8) == 8) to_bitField0_ |= 0x8;
                result.endTime_ = this.endTime_;
                // If this builder owns a growable list, the list is wrapped read-only and
                // ownership is dropped before the message takes it, so later edits here copy the
                // list and cannot change the built message.
                if ((this.bitField0_ & 0x10) == 16) {
                    this.items_ = Collections.unmodifiableList(this.items_);
                    this.bitField0_ &= 0xFFFFFFEF;
                }
                result.items_ = this.items_;
                // Builder bit 0x20 (gottime) becomes message bit 0x10, and builder bit 0x40
                // (openswitch) becomes 0x20. A builder mask of 0x6F therefore gives a message mask
                // of 0x3F.
                if ((from_bitField0_ & 0x20) == 32) to_bitField0_ |= 0x10;
                result.gottime_ = this.gottime_;
                if ((from_bitField0_ & 0x40) == 64) to_bitField0_ |= 0x20;
                result.openswitch_ = this.openswitch_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Nested fields present in other are merged field by field through the merge methods,
             * and items from other are appended after this builder's. gottime and openswitch
             * overwrite when other has them.
             */
            public Builder mergeFrom(LaoShiGiveGiftSwitchInfoRsp other) {
                if (other == LaoShiGiveGiftSwitchInfoRsp.getDefaultInstance()) return this;
                if (other.hasStartDate()) mergeStartDate(other.getStartDate());
                if (other.hasEndDate()) mergeEndDate(other.getEndDate());
                if (other.hasStartTime()) mergeStartTime(other.getStartTime());
                if (other.hasEndTime()) mergeEndTime(other.getEndTime());
                // When this builder has no items, it adopts other's read-only list directly and
                // marks it unowned, avoiding a copy. Otherwise it takes ownership with
                // ensureItemsIsMutable and appends. An empty list in other changes nothing.
                if (!other.items_.isEmpty())
                    if (this.items_.isEmpty()) {
                        this.items_ = other.items_;
                        this.bitField0_ &= 0xFFFFFFEF;
                    } else {
                        ensureItemsIsMutable();
                        this.items_.addAll(other.items_);
                    }
                if (other.hasGottime()) setGottime(other.getGottime());
                if (other.hasOpenswitch()) setOpenswitch(other.getOpenswitch());
                return this;
            }

            /**
             * Same checks as the message's isInitialized, recomputed on each call because the
             * builder is mutable.
             */
            public final boolean isInitialized() {
                if (!hasStartDate()) return false;
                if (!hasEndDate()) return false;
                if (!hasStartTime()) return false;
                if (!hasEndTime()) return false;
                if (!getStartDate().isInitialized()) return false;
                if (!getEndDate().isInitialized()) return false;
                if (!getStartTime().isInitialized()) return false;
                if (!getEndTime().isInitialized()) return false;
                for (int i = 0; i < getItemsCount(); i++) {
                    if (!getItems(i).isInitialized()) return false;
                }
                return true;
            }

            /**
             * Fields parsed before a failure are still merged, using the merge rules above, before
             * the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftSwitchInfoRsp parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftSwitchInfoRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftSwitchInfoRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * startDate uses bit 0x1 and starts at TimeYMD's default instance.
             */
            private int bitField0_;
            private LaoShiGiveGiftSwitchInfoRsp.TimeYMD startDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();

            public boolean hasStartDate() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public LaoShiGiveGiftSwitchInfoRsp.TimeYMD getStartDate() {
                return this.startDate_;
            }

            /**
             * Replaces any earlier value outright, unlike mergeStartDate; null throws before any
             * state changes.
             */
            public Builder setStartDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD value) {
                if (value == null) throw new NullPointerException();
                this.startDate_ = value;
                this.bitField0_ |= 0x1;
                return this;
            }

            /**
             * Calls build on the given builder, so an incomplete TimeYMD.Builder throws
             * UninitializedMessageException and nothing here changes.
             */
            public Builder setStartDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD.Builder builderForValue) {
                this.startDate_ = builderForValue.build();
                this.bitField0_ |= 0x1;
                return this;
            }

            /**
             * When startDate is already set to a non-default value, the two values are combined
             * field by field. {year 5, month 6} merged with {day 7} gives all three, and a year
             * present in value replaces 5. Otherwise value is stored as is. The presence bit is
             * set either way.
             */
            public Builder mergeStartDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD value) {
                if (((this.bitField0_ & 0x1) == 1) && (this.startDate_ != LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance())) {
                    this.startDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.newBuilder(this.startDate_).mergeFrom(value).buildPartial();
                } else {
                    this.startDate_ = value;
                }
                this.bitField0_ |= 0x1;
                return this;
            }

            /**
             * Restores the default instance and clears 0x1, so build fails until startDate is set
             * again.
             */
            public Builder clearStartDate() {
                this.startDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFE;
                return this;
            }

            private LaoShiGiveGiftSwitchInfoRsp.TimeYMD endDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();

            public boolean hasEndDate() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public LaoShiGiveGiftSwitchInfoRsp.TimeYMD getEndDate() {
                return this.endDate_;
            }

            public Builder setEndDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD value) {
                if (value == null) throw new NullPointerException();
                this.endDate_ = value;
                this.bitField0_ |= 0x2;
                return this;
            }

            public Builder setEndDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD.Builder builderForValue) {
                this.endDate_ = builderForValue.build();
                this.bitField0_ |= 0x2;
                return this;
            }

            /**
             * Same combine-or-replace rule as mergeStartDate, applied to endDate with bit 0x2.
             */
            public Builder mergeEndDate(LaoShiGiveGiftSwitchInfoRsp.TimeYMD value) {
                if (((this.bitField0_ & 0x2) == 2) && (this.endDate_ != LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance())) {
                    this.endDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.newBuilder(this.endDate_).mergeFrom(value).buildPartial();
                } else {
                    this.endDate_ = value;
                }
                this.bitField0_ |= 0x2;
                return this;
            }

            public Builder clearEndDate() {
                this.endDate_ = LaoShiGiveGiftSwitchInfoRsp.TimeYMD.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFD;
                return this;
            }

            private LaoShiGiveGiftSwitchInfoRsp.TimeHMS startTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();

            public boolean hasStartTime() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public LaoShiGiveGiftSwitchInfoRsp.TimeHMS getStartTime() {
                return this.startTime_;
            }

            public Builder setStartTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS value) {
                if (value == null) throw new NullPointerException();
                this.startTime_ = value;
                this.bitField0_ |= 0x4;
                return this;
            }

            public Builder setStartTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS.Builder builderForValue) {
                this.startTime_ = builderForValue.build();
                this.bitField0_ |= 0x4;
                return this;
            }

            /**
             * TimeHMS version of the rule: an existing {hour 1, min 2} merged with {sec 3} gives
             * all three. With no earlier non-default value, value is stored directly under bit
             * 0x4.
             */
            public Builder mergeStartTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS value) {
                if (((this.bitField0_ & 0x4) == 4) && (this.startTime_ != LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance())) {
                    this.startTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.newBuilder(this.startTime_).mergeFrom(value).buildPartial();
                } else {
                    this.startTime_ = value;
                }
                this.bitField0_ |= 0x4;
                return this;
            }

            public Builder clearStartTime() {
                this.startTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFFB;
                return this;
            }

            private LaoShiGiveGiftSwitchInfoRsp.TimeHMS endTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();

            public boolean hasEndTime() {
                return ((this.bitField0_ & 0x8) == 8);
            }

            public LaoShiGiveGiftSwitchInfoRsp.TimeHMS getEndTime() {
                return this.endTime_;
            }

            public Builder setEndTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS value) {
                if (value == null) throw new NullPointerException();
                this.endTime_ = value;
                this.bitField0_ |= 0x8;
                return this;
            }

            public Builder setEndTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS.Builder builderForValue) {
                this.endTime_ = builderForValue.build();
                this.bitField0_ |= 0x8;
                return this;
            }

            public Builder mergeEndTime(LaoShiGiveGiftSwitchInfoRsp.TimeHMS value) {
                if (((this.bitField0_ & 0x8) == 8) && (this.endTime_ != LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance())) {
                    this.endTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.newBuilder(this.endTime_).mergeFrom(value).buildPartial();
                } else {
                    this.endTime_ = value;
                }
                this.bitField0_ |= 0x8;
                return this;
            }

            public Builder clearEndTime() {
                this.endTime_ = LaoShiGiveGiftSwitchInfoRsp.TimeHMS.getDefaultInstance();
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }

            /**
             * Starts as the shared immutable empty list; every write goes through
             * ensureItemsIsMutable first.
             */
            private List<LaoShiGiftItemInfo> items_ = Collections.emptyList();

            /**
             * Copy-on-write: unless bit 0x10 says this builder owns the list, it copies the
             * current contents into a new ArrayList and claims it. The source may be the empty
             * list, a list adopted from another message, or one already handed to a built message,
             * and none of these may be modified.
             */
            private void ensureItemsIsMutable() {
                if ((this.bitField0_ & 0x10) != 16) {
                    this.items_ = new ArrayList<>(this.items_);
                    this.bitField0_ |= 0x10;
                }
            }

            /**
             * Returns a read-only view of the list object current at the call. If a later edit
             * makes ensureItemsIsMutable replace the list, the view keeps showing the old one.
             */
            public List<LaoShiGiftItemInfo> getItemsList() {
                return Collections.unmodifiableList(this.items_);
            }

            public int getItemsCount() {
                return this.items_.size();
            }

            public LaoShiGiftItemInfo getItems(int index) {
                return this.items_.get(index);
            }

            /**
             * Replaces the element at index after the copy-on-write step, so a list held by a
             * built message is not touched; an index outside the list throws
             * IndexOutOfBoundsException from List.set.
             */
            public Builder setItems(int index, LaoShiGiftItemInfo value) {
                if (value == null) throw new NullPointerException();
                ensureItemsIsMutable();
                this.items_.set(index, value);
                return this;
            }

            public Builder setItems(int index, LaoShiGiftItemInfo.Builder builderForValue) {
                ensureItemsIsMutable();
                this.items_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends at the end; null throws before the list is copied or changed.
             */
            public Builder addItems(LaoShiGiftItemInfo value) {
                if (value == null) throw new NullPointerException();
                ensureItemsIsMutable();
                this.items_.add(value);
                return this;
            }

            /**
             * Inserts at index and shifts later items; an index equal to the size appends.
             */
            public Builder addItems(int index, LaoShiGiftItemInfo value) {
                if (value == null) throw new NullPointerException();
                ensureItemsIsMutable();
                this.items_.add(index, value);
                return this;
            }

            /**
             * Builds the item first, so a builder missing any of the four required fields throws
             * and the list's contents stay as they were.
             */
            public Builder addItems(LaoShiGiftItemInfo.Builder builderForValue) {
                ensureItemsIsMutable();
                this.items_.add(builderForValue.build());
                return this;
            }

            public Builder addItems(int index, LaoShiGiftItemInfo.Builder builderForValue) {
                ensureItemsIsMutable();
                this.items_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Takes ownership first, then appends the values in iteration order through
             * GeneratedMessageLite.Builder.addAll.
             */
            public Builder addAllItems(Iterable<? extends LaoShiGiftItemInfo> values) {
                ensureItemsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.items_);
                return this;
            }

            /**
             * Drops the list, owned or not, and goes back to the shared empty list; a list already
             * handed to a built message is unaffected.
             */
            public Builder clearItems() {
                this.items_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFEF;
                return this;
            }

            /**
             * Removes the element at index and shifts later ones down; an out-of-range index
             * throws from List.remove.
             */
            public Builder removeItems(int index) {
                ensureItemsIsMutable();
                this.items_.remove(index);
                return this;
            }

            private int gottime_;

            /**
             * Tests builder bit 0x20, not 0x10 as the message does, because 0x10 here marks list
             * ownership.
             */
            public boolean hasGottime() {
                return ((this.bitField0_ & 0x20) == 32);
            }

            public int getGottime() {
                return this.gottime_;
            }

            /**
             * Sets builder bit 0x20, which buildPartial turns into message bit 0x10.
             */
            public Builder setGottime(int value) {
                this.bitField0_ |= 0x20;
                this.gottime_ = value;
                return this;
            }

            public Builder clearGottime() {
                this.bitField0_ &= 0xFFFFFFDF;
                this.gottime_ = 0;
                return this;
            }

            private int openswitch_;

            /**
             * Builder bit 0x40, which buildPartial maps to message bit 0x20.
             */
            public boolean hasOpenswitch() {
                return ((this.bitField0_ & 0x40) == 64);
            }

            public int getOpenswitch() {
                return this.openswitch_;
            }

            public Builder setOpenswitch(int value) {
                this.bitField0_ |= 0x40;
                this.openswitch_ = value;
                return this;
            }

            public Builder clearOpenswitch() {
                this.bitField0_ &= 0xFFFFFFBF;
                this.openswitch_ = 0;
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the response and its builder; the builder's list getter returns a
     * view, and the message returns its own read-only list.
     */
    public static interface LaoShiGiveGiftSwitchInfoRspOrBuilder extends MessageLiteOrBuilder {
        boolean hasStartDate();

        LaoShiGiveGiftSwitchInfoRsp.TimeYMD getStartDate();

        boolean hasEndDate();

        LaoShiGiveGiftSwitchInfoRsp.TimeYMD getEndDate();

        boolean hasStartTime();

        LaoShiGiveGiftSwitchInfoRsp.TimeHMS getStartTime();

        boolean hasEndTime();

        LaoShiGiveGiftSwitchInfoRsp.TimeHMS getEndTime();

        List<LaoShiGiftItemInfo> getItemsList();

        LaoShiGiftItemInfo getItems(int index);

        int getItemsCount();

        boolean hasGottime();

        int getGottime();

        boolean hasOpenswitch();

        int getOpenswitch();
    }

    /**
     * Message with no fields: it serializes to zero bytes, isInitialized returns true on every
     * call, and parsing accepts any input made only of fields it can skip.
     */
    public static final class LaoShiGiveGiftInfoReq extends GeneratedMessageLite implements LaoShiGiveGiftInfoReqOrBuilder {
        private LaoShiGiveGiftInfoReq(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftInfoReq(boolean noInit) {
        }

        private static final LaoShiGiveGiftInfoReq defaultInstance = new LaoShiGiveGiftInfoReq(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftInfoReq getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftInfoReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Only tag 0 ends the loop normally, by breaking to done = true. Every other tag, whatever
         * its number, is skipped through parseUnknownField, so bytes from a message that has
         * fields parse here and are not written back by writeTo.
         */
        private LaoShiGiveGiftInfoReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                break;
                        }
                        done = true;
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftInfoReq> PARSER = new AbstractParser<LaoShiGiveGiftInfoReq>() {
            public LaoShiGiftProto.LaoShiGiveGiftInfoReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftInfoReq(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftInfoReq> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        private byte memoizedIsInitialized = -1;

        /**
         * With no required fields, the cache is set to 1 on the first call and true is returned
         * every time.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes nothing; the size call only fills the cache with 0.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;

        /**
         * Caches and returns 0, so a length-prefixed write of this message is a single zero length
         * byte.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiveGiftInfoReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftInfoReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftInfoReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftInfoReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftInfoReq, Builder> implements LaoShiGiftProto.LaoShiGiveGiftInfoReqOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Nothing to reset beyond what the superclass clears.
             */
            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftInfoReq getDefaultInstanceForType() {
                return LaoShiGiveGiftInfoReq.getDefaultInstance();
            }

            public LaoShiGiveGiftInfoReq build() {
                LaoShiGiveGiftInfoReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Returns a new empty message on each call rather than the default instance; mergeFrom
             * has nothing to copy from either.
             */
            public LaoShiGiveGiftInfoReq buildPartial() {
                LaoShiGiveGiftInfoReq result = new LaoShiGiveGiftInfoReq(this);
                return result;
            }

            /**
             * With no fields there is nothing to merge; both paths return this builder unchanged.
             */
            public Builder mergeFrom(LaoShiGiveGiftInfoReq other) {
                if (other == LaoShiGiveGiftInfoReq.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Still runs the parser over the input, so the stream position moves past the message
             * even though nothing is kept.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftInfoReq parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftInfoReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftInfoReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }
    }

    public static interface LaoShiGiveGiftInfoReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Same empty shape as LaoShiGiveGiftInfoReq: no fields, zero bytes when written, and any
     * skippable input accepted.
     */
    public static final class LaoShiGiveGiftSwitchInfoReq extends GeneratedMessageLite implements LaoShiGiveGiftSwitchInfoReqOrBuilder {
        private LaoShiGiveGiftSwitchInfoReq(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftSwitchInfoReq(boolean noInit) {
        }

        private static final LaoShiGiveGiftSwitchInfoReq defaultInstance = new LaoShiGiveGiftSwitchInfoReq(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftSwitchInfoReq getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftSwitchInfoReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * The loop ends at tag 0 or when parseUnknownField returns false; no tag sets any state.
         */
        private LaoShiGiveGiftSwitchInfoReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                break;
                        }
                        done = true;
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftSwitchInfoReq> PARSER = new AbstractParser<LaoShiGiveGiftSwitchInfoReq>() {
            public LaoShiGiftProto.LaoShiGiveGiftSwitchInfoReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftSwitchInfoReq(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftSwitchInfoReq> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Caches 1 on the first call; no field can make this false.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftSwitchInfoReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftSwitchInfoReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftSwitchInfoReq, Builder> implements LaoShiGiftProto.LaoShiGiveGiftSwitchInfoReqOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftSwitchInfoReq getDefaultInstanceForType() {
                return LaoShiGiveGiftSwitchInfoReq.getDefaultInstance();
            }

            public LaoShiGiveGiftSwitchInfoReq build() {
                LaoShiGiveGiftSwitchInfoReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Builds a fresh empty instance, so build's isInitialized check cannot fail for this
             * type.
             */
            public LaoShiGiveGiftSwitchInfoReq buildPartial() {
                LaoShiGiveGiftSwitchInfoReq result = new LaoShiGiveGiftSwitchInfoReq(this);
                return result;
            }

            public Builder mergeFrom(LaoShiGiveGiftSwitchInfoReq other) {
                if (other == LaoShiGiveGiftSwitchInfoReq.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftSwitchInfoReq parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftSwitchInfoReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftSwitchInfoReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }
    }

    public static interface LaoShiGiveGiftSwitchInfoReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field-less like the two requests above; its serialized form is empty, so nothing in the
     * bytes distinguishes it from them.
     */
    public static final class LaoShiGiveGiftRaffleReq extends GeneratedMessageLite implements LaoShiGiveGiftRaffleReqOrBuilder {
        private LaoShiGiveGiftRaffleReq(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftRaffleReq(boolean noInit) {
        }

        private static final LaoShiGiveGiftRaffleReq defaultInstance = new LaoShiGiveGiftRaffleReq(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftRaffleReq getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftRaffleReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads and skips tags until tag 0, exactly as the other field-less parsers do.
         */
        private LaoShiGiveGiftRaffleReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                break;
                        }
                        done = true;
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftRaffleReq> PARSER = new AbstractParser<LaoShiGiveGiftRaffleReq>() {
            public LaoShiGiftProto.LaoShiGiveGiftRaffleReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftRaffleReq(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftRaffleReq> getParserForType() {
            return PARSER;
        }

        /**
         * Delegates Java serialization to the replacement object from GeneratedMessageLite, as the
         * other types do.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private void initFields() {
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;

        /**
         * Returns 0 once computed; the -1 sentinel only marks the first call.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        public static LaoShiGiveGiftRaffleReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftRaffleReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftRaffleReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftRaffleReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftRaffleReq, Builder> implements LaoShiGiftProto.LaoShiGiveGiftRaffleReqOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftRaffleReq getDefaultInstanceForType() {
                return LaoShiGiveGiftRaffleReq.getDefaultInstance();
            }

            /**
             * Cannot throw for this type, since isInitialized returns true unconditionally.
             */
            public LaoShiGiveGiftRaffleReq build() {
                LaoShiGiveGiftRaffleReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public LaoShiGiveGiftRaffleReq buildPartial() {
                LaoShiGiveGiftRaffleReq result = new LaoShiGiveGiftRaffleReq(this);
                return result;
            }

            public Builder mergeFrom(LaoShiGiveGiftRaffleReq other) {
                if (other == LaoShiGiveGiftRaffleReq.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftRaffleReq parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftRaffleReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftRaffleReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }
    }

    public static interface LaoShiGiveGiftRaffleReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Immutable record with six required fields: charid (1, uint32), name (2, bytes), country (3,
     * uint32), objname (4, bytes), multi (5, uint32) and bind (6, uint32). LaoShiGiveGiftInfoRsp
     * holds a list of these as rcds, and its isInitialized depends on each of them.
     */
    public static final class LaoShiGiftRaffleRcd extends GeneratedMessageLite implements LaoShiGiftRaffleRcdOrBuilder {
        private LaoShiGiftRaffleRcd(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiftRaffleRcd(boolean noInit) {
        }

        /**
         * charid is printed through StreamUtils.getUnsignedInt and the two byte fields through
         * CommonUtil.getGBKString; the other ints print as plain Java ints.
         */
        public String toString() {
            return "LaoShiGiftRaffleRcd{charid_=" + StreamUtils.getUnsignedInt(this.charid_) +
                    ", name_=" + CommonUtil.getGBKString(this.name_) +
                    ", country_=" + this.country_ +
                    ", objname_=" + CommonUtil.getGBKString(this.objname_) +
                    ", multi_=" + this.multi_ +
                    ", bind_=" + this.bind_ +
                    '}';
        }

        private static final LaoShiGiftRaffleRcd defaultInstance = new LaoShiGiftRaffleRcd(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiftRaffleRcd getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiftRaffleRcd getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags decoded are 8 charid, 18 name, 24 country, 34 objname and 40 multi, plus 48, which
         * breaks out to read bind. Varint fields use wire type 0 and byte fields type 2, hence 34
         * = 4·8 + 2 and 40 = 5·8.
         */
        private LaoShiGiftRaffleRcd(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                done = true;
                                continue;
                            case 8:
                                this.bitField0_ |= 0x1;
                                this.charid_ = input.readUInt32();
                                continue;
                            case 18:
                                this.bitField0_ |= 0x2;
                                this.name_ = input.readBytes();
                                continue;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.country_ = input.readUInt32();
                                continue;
                            case 34:
                                this.bitField0_ |= 0x8;
                                this.objname_ = input.readBytes();
                                continue;
                            case 40:
                                this.bitField0_ |= 0x10;
                                this.multi_ = input.readUInt32();
                                continue;
                            case 48:
                                break;
                        }
                        this.bitField0_ |= 0x20;
                        this.bind_ = input.readUInt32();
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiftRaffleRcd> PARSER = new AbstractParser<LaoShiGiftRaffleRcd>() {
            public LaoShiGiftProto.LaoShiGiftRaffleRcd parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiftRaffleRcd(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiftRaffleRcd> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 charid, 0x2 name, 0x4 country, 0x8 objname, 0x10 multi, 0x20 bind; a
         * fully set record has 0x3F.
         */
        private int bitField0_;
        public static final int CHARID_FIELD_NUMBER = 1;
        private int charid_;

        public boolean hasCharid() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        /**
         * charid is a uint32 held in an int, so values of 2147483648 and above come back negative.
         */
        public int getCharid() {
            return this.charid_;
        }

        public static final int NAME_FIELD_NUMBER = 2;
        private ByteString name_;

        public boolean hasName() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public ByteString getName() {
            return this.name_;
        }

        public static final int COUNTRY_FIELD_NUMBER = 3;
        private int country_;

        public boolean hasCountry() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        public int getCountry() {
            return this.country_;
        }

        public static final int OBJNAME_FIELD_NUMBER = 4;
        private ByteString objname_;

        public boolean hasObjname() {
            return ((this.bitField0_ & 0x8) == 8);
        }

        public ByteString getObjname() {
            return this.objname_;
        }

        public static final int MULTI_FIELD_NUMBER = 5;
        private int multi_;

        public boolean hasMulti() {
            return ((this.bitField0_ & 0x10) == 16);
        }

        public int getMulti() {
            return this.multi_;
        }

        public static final int BIND_FIELD_NUMBER = 6;
        private int bind_;

        public boolean hasBind() {
            return ((this.bitField0_ & 0x20) == 32);
        }

        public int getBind() {
            return this.bind_;
        }

        private void initFields() {
            this.charid_ = 0;
            this.name_ = ByteString.EMPTY;
            this.country_ = 0;
            this.objname_ = ByteString.EMPTY;
            this.multi_ = 0;
            this.bind_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * All six fields are required and checked in field order; the first absent one caches 0.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            if (!hasCharid()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasName()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCountry()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasObjname()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMulti()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBind()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeUInt32(1, this.charid_);
            if ((this.bitField0_ & 0x2) == 2) output.writeBytes(2, this.name_);
            if ((this.bitField0_ & 0x4) == 4) output.writeUInt32(3, this.country_);
            if ((this.bitField0_ & 0x8) == 8) output.writeBytes(4, this.objname_);
            if ((this.bitField0_ & 0x10) == 16) output.writeUInt32(5, this.multi_);
            if ((this.bitField0_ & 0x20) == 32) output.writeUInt32(6, this.bind_);
        }

        private int memoizedSerializedSize = -1;

        /**
         * For example, charid 100000 needs three varint bytes (it is above 16383 and below
         * 2097152), so 4 with the tag. A 4-byte name is 6, country 1 is 2 and a 6-byte objname is
         * 8. multi 2 and bind 0 are 2 each, for a total of 24.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeUInt32Size(1, this.charid_);
            if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeBytesSize(2, this.name_);
            if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeUInt32Size(3, this.country_);
            if ((this.bitField0_ & 0x8) == 8) size += CodedOutputStream.computeBytesSize(4, this.objname_);
            if ((this.bitField0_ & 0x10) == 16) size += CodedOutputStream.computeUInt32Size(5, this.multi_);
            if ((this.bitField0_ & 0x20) == 32) size += CodedOutputStream.computeUInt32Size(6, this.bind_);
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiftRaffleRcd parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiftRaffleRcd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiftRaffleRcd parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiftRaffleRcd parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiftRaffleRcd parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiftRaffleRcd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiftRaffleRcd parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiftRaffleRcd parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiftRaffleRcd parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiftRaffleRcd parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiftRaffleRcd prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for the record; it uses the message's bit layout unchanged, so
         * buildPartial copies the bits one to one.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiftRaffleRcd, Builder> implements LaoShiGiftProto.LaoShiGiftRaffleRcdOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Each AND clears one of bits 0x1 to 0x20; byte fields go back to ByteString.EMPTY and
             * ints to 0.
             */
            public Builder clear() {
                super.clear();
                this.charid_ = 0;
                this.bitField0_ &= 0xFFFFFFFE;
                this.name_ = ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFFD;
                this.country_ = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.objname_ = ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFF7;
                this.multi_ = 0;
                this.bitField0_ &= 0xFFFFFFEF;
                this.bind_ = 0;
                this.bitField0_ &= 0xFFFFFFDF;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiftRaffleRcd getDefaultInstanceForType() {
                return LaoShiGiftRaffleRcd.getDefaultInstance();
            }

            public LaoShiGiftRaffleRcd build() {
                LaoShiGiftRaffleRcd result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all six values and the bits that are set; the two ByteStrings are shared with
             * the builder without copying because ByteString is immutable.
             */
            public LaoShiGiftRaffleRcd buildPartial() {
                LaoShiGiftRaffleRcd result = new LaoShiGiftRaffleRcd(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                result.charid_ = this.charid_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                result.name_ = this.name_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                result.country_ = this.country_;
                if ((from_bitField0_ & 0x8) == 8) to_bitField0_ |= 0x8;
                result.objname_ = this.objname_;
                if ((from_bitField0_ & 0x10) == 16) to_bitField0_ |= 0x10;
                result.multi_ = this.multi_;
                if ((from_bitField0_ & 0x20) == 32) to_bitField0_ |= 0x20;
                result.bind_ = this.bind_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites only present fields, so a record carrying just a new country updates
             * country and keeps everything else.
             */
            public Builder mergeFrom(LaoShiGiftRaffleRcd other) {
                if (other == LaoShiGiftRaffleRcd.getDefaultInstance()) return this;
                if (other.hasCharid()) setCharid(other.getCharid());
                if (other.hasName()) setName(other.getName());
                if (other.hasCountry()) setCountry(other.getCountry());
                if (other.hasObjname()) setObjname(other.getObjname());
                if (other.hasMulti()) setMulti(other.getMulti());
                if (other.hasBind()) setBind(other.getBind());
                return this;
            }

            public final boolean isInitialized() {
                if (!hasCharid()) return false;
                if (!hasName()) return false;
                if (!hasCountry()) return false;
                if (!hasObjname()) return false;
                if (!hasMulti()) return false;
                if (!hasBind()) return false;
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiftRaffleRcd parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiftRaffleRcd.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiftRaffleRcd) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private int charid_;

            public boolean hasCharid() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public int getCharid() {
                return this.charid_;
            }

            public Builder setCharid(int value) {
                this.bitField0_ |= 0x1;
                this.charid_ = value;
                return this;
            }

            public Builder clearCharid() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.charid_ = 0;
                return this;
            }

            private ByteString name_ = ByteString.EMPTY;

            public boolean hasName() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public ByteString getName() {
                return this.name_;
            }

            /**
             * null throws before bit 0x2 is set; an empty ByteString is accepted and counts as
             * present.
             */
            public Builder setName(ByteString value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x2;
                this.name_ = value;
                return this;
            }

            public Builder clearName() {
                this.bitField0_ &= 0xFFFFFFFD;
                // Restores the default instance's name, ByteString.EMPTY, and clears 0x2.
                this.name_ = LaoShiGiftRaffleRcd.getDefaultInstance().getName();
                return this;
            }

            private int country_;

            public boolean hasCountry() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getCountry() {
                return this.country_;
            }

            public Builder setCountry(int value) {
                this.bitField0_ |= 0x4;
                this.country_ = value;
                return this;
            }

            public Builder clearCountry() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.country_ = 0;
                return this;
            }

            private ByteString objname_ = ByteString.EMPTY;

            public boolean hasObjname() {
                return ((this.bitField0_ & 0x8) == 8);
            }

            public ByteString getObjname() {
                return this.objname_;
            }

            /**
             * Uses bit 0x8 here, unlike LaoShiGiftItemInfo where objname uses 0x2, because objname
             * is field 4 in this record.
             */
            public Builder setObjname(ByteString value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x8;
                this.objname_ = value;
                return this;
            }

            public Builder clearObjname() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.objname_ = LaoShiGiftRaffleRcd.getDefaultInstance().getObjname();
                return this;
            }

            private int multi_;

            public boolean hasMulti() {
                return ((this.bitField0_ & 0x10) == 16);
            }

            public int getMulti() {
                return this.multi_;
            }

            public Builder setMulti(int value) {
                this.bitField0_ |= 0x10;
                this.multi_ = value;
                return this;
            }

            public Builder clearMulti() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.multi_ = 0;
                return this;
            }

            private int bind_;

            public boolean hasBind() {
                return ((this.bitField0_ & 0x20) == 32);
            }

            public int getBind() {
                return this.bind_;
            }

            public Builder setBind(int value) {
                this.bitField0_ |= 0x20;
                this.bind_ = value;
                return this;
            }

            public Builder clearBind() {
                this.bitField0_ &= 0xFFFFFFDF;
                this.bind_ = 0;
                return this;
            }
        }
    }

    public static interface LaoShiGiftRaffleRcdOrBuilder extends MessageLiteOrBuilder {
        boolean hasCharid();

        int getCharid();

        boolean hasName();

        ByteString getName();

        boolean hasCountry();

        int getCountry();

        boolean hasObjname();

        ByteString getObjname();

        boolean hasMulti();

        int getMulti();

        boolean hasBind();

        int getBind();
    }

    /**
     * Response with four fields, none required: gotobjname (1, bytes), gotpos (2, enum), gottime
     * (3, uint32) and the repeated rcds list of LaoShiGiftRaffleRcd (4). isInitialized only checks
     * that every record in rcds is complete.
     */
    public static final class LaoShiGiveGiftInfoRsp extends GeneratedMessageLite implements LaoShiGiveGiftInfoRspOrBuilder {
        private LaoShiGiveGiftInfoRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftInfoRsp(boolean noInit) {
        }

        /**
         * gotobjname goes through CommonUtil.getGBKString, and rcds prints through each record's
         * toString.
         */
        public String toString() {
            return "LaoShiGiveGiftInfoRsp{gotobjname_=" + CommonUtil.getGBKString(this.gotobjname_) +
                    ", gotpos_=" + this.gotpos_ +
                    ", gottime_=" + this.gottime_ +
                    ", rcds_=" + this.rcds_ +
                    '}';
        }

        private static final LaoShiGiveGiftInfoRsp defaultInstance = new LaoShiGiveGiftInfoRsp(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftInfoRsp getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftInfoRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags 10, 16 and 24 carry fields 1 to 3. Tag 34, field 4 length-delimited, breaks out to
         * the statements after the switch, which append a record. Local mask bit 0x8 tracks
         * whether rcds_ is a growable list and is separate from bitField0_.
         */
        private LaoShiGiveGiftInfoRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                this.bitField0_ |= 0x1;
                                this.gotobjname_ = input.readBytes();
                                continue;
                            case 16:
                                // An unknown gotpos number, such as 20, is read and discarded;
                                // gotpos_ and bit 0x2 keep whatever they held before.
                                int value = input.readEnum();
                                LaoShiGiftItemPos valueenum = LaoShiGiftItemPos.valueOf(value);
                                if (valueenum != null) {
                                    this.bitField0_ |= 0x2;
                                    this.gotpos_ = valueenum;
                                }
                                continue;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.gottime_ = input.readUInt32();
                                continue;
                            case 34:
                                break;
                        }
                        // The first record replaces the immutable empty list with a new ArrayList;
                        // later records append to it.
                        if ((mutable_bitField0_ & 0x8) != 8) {
                            this.rcds_ = new ArrayList<>();
                            mutable_bitField0_ |= 8;
                        }
                        // Records are read without their required-field check and kept in input
                        // order.
                        this.rcds_.add(input.readMessage(LaoShiGiftRaffleRcd.PARSER, extensionRegistry));
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Wraps the list read-only before rethrowing, so the unfinished message
                    // attached to the exception cannot be changed through it.
                    if ((mutable_bitField0_ & 0x8) == 8) this.rcds_ = Collections.unmodifiableList(this.rcds_);
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            if ((mutable_bitField0_ & 0x8) == 8) this.rcds_ = Collections.unmodifiableList(this.rcds_);
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftInfoRsp> PARSER = new AbstractParser<LaoShiGiveGiftInfoRsp>() {
            public LaoShiGiftProto.LaoShiGiveGiftInfoRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftInfoRsp(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftInfoRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 gotobjname, 0x2 gotpos, 0x4 gottime; rcds has no bit and counts as
         * absent when empty.
         */
        private int bitField0_;
        public static final int GOTOBJNAME_FIELD_NUMBER = 1;
        private ByteString gotobjname_;

        public boolean hasGotobjname() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public ByteString getGotobjname() {
            return this.gotobjname_;
        }

        public static final int GOTPOS_FIELD_NUMBER = 2;
        private LaoShiGiftItemPos gotpos_;

        public boolean hasGotpos() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        /**
         * Returns invalid when unset, since initFields stores it there.
         */
        public LaoShiGiftProto.LaoShiGiftItemPos getGotpos() {
            return this.gotpos_;
        }

        public static final int GOTTIME_FIELD_NUMBER = 3;
        private int gottime_;

        public boolean hasGottime() {
            return ((this.bitField0_ & 0x4) == 4);
        }

        public int getGottime() {
            return this.gottime_;
        }

        public static final int RCDS_FIELD_NUMBER = 4;
        private List<LaoShiGiftRaffleRcd> rcds_;

        /**
         * The list is the shared empty list or a read-only wrapper, so it cannot be modified
         * through this getter.
         */
        public List<LaoShiGiftRaffleRcd> getRcdsList() {
            return this.rcds_;
        }

        public List<? extends LaoShiGiftRaffleRcdOrBuilder> getRcdsOrBuilderList() {
            return this.rcds_;
        }

        public int getRcdsCount() {
            return this.rcds_.size();
        }

        public LaoShiGiftRaffleRcd getRcds(int index) {
            return this.rcds_.get(index);
        }

        public LaoShiGiftRaffleRcdOrBuilder getRcdsOrBuilder(int index) {
            return this.rcds_.get(index);
        }

        private void initFields() {
            this.gotobjname_ = ByteString.EMPTY;
            this.gotpos_ = LaoShiGiftItemPos.invalid;
            this.gottime_ = 0;
            this.rcds_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Because no field of its own is required, an empty response is complete; one record
         * missing any of its six fields makes the whole response incomplete.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            for (int i = 0; i < getRcdsCount(); i++) {
                if (!getRcds(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the present scalars first, then each record as its own field-4 record in list
         * order; an empty list writes nothing.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeBytes(1, this.gotobjname_);
            if ((this.bitField0_ & 0x2) == 2) output.writeEnum(2, this.gotpos_.getNumber());
            if ((this.bitField0_ & 0x4) == 4) output.writeUInt32(3, this.gottime_);
            for (int i = 0; i < this.rcds_.size(); i++) output.writeMessage(4, this.rcds_.get(i));
        }

        private int memoizedSerializedSize = -1;

        /**
         * For example, a 6-byte gotobjname is 8 bytes, gotpos left (8) is 2 and gottime 1000 is 3
         * (two varint bytes). One 24-byte record adds 1 + 1 + 24 = 26, for 39 in all.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeBytesSize(1, this.gotobjname_);
            if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeEnumSize(2, this.gotpos_.getNumber());
            if ((this.bitField0_ & 0x4) == 4) size += CodedOutputStream.computeUInt32Size(3, this.gottime_);
            for (int i = 0; i < this.rcds_.size(); i++) size += CodedOutputStream.computeMessageSize(4, this.rcds_.get(i));
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoRsp parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftInfoRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftInfoRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftInfoRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for the response. Bits 0x1 to 0x4 match the message, and 0x8 marks that rcds_ is
         * a growable list owned by this builder, so the scalar bits need no remapping.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftInfoRsp, Builder> implements LaoShiGiftProto.LaoShiGiveGiftInfoRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clearing 0x8 gives up ownership of rcds_ as well as resetting it to the shared empty
             * list.
             */
            public Builder clear() {
                super.clear();
                this.gotobjname_ = ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFFE;
                this.gotpos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                this.bitField0_ &= 0xFFFFFFFD;
                this.gottime_ = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.rcds_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftInfoRsp getDefaultInstanceForType() {
                return LaoShiGiveGiftInfoRsp.getDefaultInstance();
            }

            public LaoShiGiveGiftInfoRsp build() {
                LaoShiGiveGiftInfoRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the scalars and their set bits, then hands over rcds after freezing it. The
             * message's mask never carries 0x8, since to_bitField0_ only collects 0x1 to 0x4.
             */
            public LaoShiGiveGiftInfoRsp buildPartial() {
                LaoShiGiveGiftInfoRsp result = new LaoShiGiveGiftInfoRsp(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                result.gotobjname_ = this.gotobjname_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                result.gotpos_ = this.gotpos_;
                if ((from_bitField0_ & 0x4) == 4) to_bitField0_ |= 0x4;
                result.gottime_ = this.gottime_;
                // Freezing here means a later addRcds on this builder copies the list instead of
                // changing the message just built.
                if ((this.bitField0_ & 0x8) == 8) {
                    this.rcds_ = Collections.unmodifiableList(this.rcds_);
                    this.bitField0_ &= 0xFFFFFFF7;
                }
                result.rcds_ = this.rcds_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present scalars in other overwrite. Records from other are appended after this
             * builder's, or adopted without copying when this builder has none.
             */
            public Builder mergeFrom(LaoShiGiveGiftInfoRsp other) {
                if (other == LaoShiGiveGiftInfoRsp.getDefaultInstance()) return this;
                if (other.hasGotobjname()) setGotobjname(other.getGotobjname());
                if (other.hasGotpos()) setGotpos(other.getGotpos());
                if (other.hasGottime()) setGottime(other.getGottime());
                if (!other.rcds_.isEmpty())
                    if (this.rcds_.isEmpty()) {
                        this.rcds_ = other.rcds_;
                        this.bitField0_ &= 0xFFFFFFF7;
                    } else {
                        ensureRcdsIsMutable();
                        this.rcds_.addAll(other.rcds_);
                    }
                return this;
            }

            /**
             * Recomputed on each call: true unless some record in the current list lacks a
             * required field.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getRcdsCount(); i++) {
                    if (!getRcds(i).isInitialized()) return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftInfoRsp parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftInfoRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftInfoRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder mask: 0x1 gotobjname, 0x2 gotpos, 0x4 gottime, 0x8 ownership of rcds_.
             */
            private int bitField0_;
            private ByteString gotobjname_ = ByteString.EMPTY;

            public boolean hasGotobjname() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public ByteString getGotobjname() {
                return this.gotobjname_;
            }

            public Builder setGotobjname(ByteString value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x1;
                this.gotobjname_ = value;
                return this;
            }

            public Builder clearGotobjname() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.gotobjname_ = LaoShiGiveGiftInfoRsp.getDefaultInstance().getGotobjname();
                return this;
            }

            private LaoShiGiftProto.LaoShiGiftItemPos gotpos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;

            public boolean hasGotpos() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public LaoShiGiftProto.LaoShiGiftItemPos getGotpos() {
                return this.gotpos_;
            }

            /**
             * null throws; invalid is accepted and marked present, so hasGotpos can be true while
             * the value equals the default.
             */
            public Builder setGotpos(LaoShiGiftProto.LaoShiGiftItemPos value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x2;
                this.gotpos_ = value;
                return this;
            }

            public Builder clearGotpos() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.gotpos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                return this;
            }

            private int gottime_;

            public boolean hasGottime() {
                return ((this.bitField0_ & 0x4) == 4);
            }

            public int getGottime() {
                return this.gottime_;
            }

            public Builder setGottime(int value) {
                this.bitField0_ |= 0x4;
                this.gottime_ = value;
                return this;
            }

            public Builder clearGottime() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.gottime_ = 0;
                return this;
            }

            private List<LaoShiGiftRaffleRcd> rcds_ = Collections.emptyList();

            /**
             * Copies rcds_ into a new ArrayList unless this builder already owns it; the shared
             * empty list, an adopted list and a frozen one all take the copy path.
             */
            private void ensureRcdsIsMutable() {
                if ((this.bitField0_ & 0x8) != 8) {
                    this.rcds_ = new ArrayList<>(this.rcds_);
                    this.bitField0_ |= 0x8;
                }
            }

            /**
             * Read-only view of the current list object; a copy made later by ensureRcdsIsMutable
             * is not reflected in an earlier view.
             */
            public List<LaoShiGiftRaffleRcd> getRcdsList() {
                return Collections.unmodifiableList(this.rcds_);
            }

            public int getRcdsCount() {
                return this.rcds_.size();
            }

            public LaoShiGiftRaffleRcd getRcds(int index) {
                return this.rcds_.get(index);
            }

            /**
             * Replaces the record at index after taking ownership; index must be below
             * getRcdsCount().
             */
            public Builder setRcds(int index, LaoShiGiftRaffleRcd value) {
                if (value == null) throw new NullPointerException();
                ensureRcdsIsMutable();
                this.rcds_.set(index, value);
                return this;
            }

            public Builder setRcds(int index, LaoShiGiftRaffleRcd.Builder builderForValue) {
                ensureRcdsIsMutable();
                this.rcds_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends one record; null throws before the list is copied.
             */
            public Builder addRcds(LaoShiGiftRaffleRcd value) {
                if (value == null) throw new NullPointerException();
                ensureRcdsIsMutable();
                this.rcds_.add(value);
                return this;
            }

            public Builder addRcds(int index, LaoShiGiftRaffleRcd value) {
                if (value == null) throw new NullPointerException();
                ensureRcdsIsMutable();
                this.rcds_.add(index, value);
                return this;
            }

            /**
             * Builds the record first, so a record builder missing any of its six fields throws
             * UninitializedMessageException and no element is added.
             */
            public Builder addRcds(LaoShiGiftRaffleRcd.Builder builderForValue) {
                ensureRcdsIsMutable();
                this.rcds_.add(builderForValue.build());
                return this;
            }

            public Builder addRcds(int index, LaoShiGiftRaffleRcd.Builder builderForValue) {
                ensureRcdsIsMutable();
                this.rcds_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Takes ownership, then appends each value in iteration order.
             */
            public Builder addAllRcds(Iterable<? extends LaoShiGiftRaffleRcd> values) {
                ensureRcdsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.rcds_);
                return this;
            }

            /**
             * Resets to the shared empty list and drops ownership; a list handed to an earlier
             * built message is unaffected.
             */
            public Builder clearRcds() {
                this.rcds_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }

            /**
             * Removes the record at index; later ones shift down by one.
             */
            public Builder removeRcds(int index) {
                ensureRcdsIsMutable();
                this.rcds_.remove(index);
                return this;
            }
        }
    }

    public static interface LaoShiGiveGiftInfoRspOrBuilder extends MessageLiteOrBuilder {
        boolean hasGotobjname();

        ByteString getGotobjname();

        boolean hasGotpos();

        LaoShiGiftProto.LaoShiGiftItemPos getGotpos();

        boolean hasGottime();

        int getGottime();

        List<LaoShiGiftProto.LaoShiGiftRaffleRcd> getRcdsList();

        LaoShiGiftProto.LaoShiGiftRaffleRcd getRcds(int index);

        int getRcdsCount();
    }

    /**
     * Response with two required fields, objname (1, bytes) and pos (2, enum); both must be
     * present for build or parseFrom to succeed.
     */
    public static final class LaoShiGiveGiftRaffleRsp extends GeneratedMessageLite implements LaoShiGiveGiftRaffleRspOrBuilder {
        private LaoShiGiveGiftRaffleRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LaoShiGiveGiftRaffleRsp(boolean noInit) {
        }

        public String toString() {
            return "LaoShiGiveGiftRaffleRsp{objname_=" + CommonUtil.getGBKString(this.objname_) + ", pos_=" + this.pos_ + '}';
        }

        private static final LaoShiGiveGiftRaffleRsp defaultInstance = new LaoShiGiveGiftRaffleRsp(true);

        static {
            defaultInstance.initFields();
        }

        public static LaoShiGiveGiftRaffleRsp getDefaultInstance() {
            return defaultInstance;
        }

        public LaoShiGiveGiftRaffleRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag 10 reads objname. Tag 16, field 2 as a varint, breaks out of the switch to the enum
         * handling after it, and all other nonzero tags are skipped.
         */
        private LaoShiGiveGiftRaffleRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            default:
                                if (!parseUnknownField(input, extensionRegistry, tag)) done = true;
                                continue;
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                this.bitField0_ |= 0x1;
                                this.objname_ = input.readBytes();
                                continue;
                            case 16:
                                break;
                        }
                        // A number that valueOf does not know, such as 9, is consumed without
                        // setting bit 0x2; isInitialized then fails unless a known pos follows.
                        int value = input.readEnum();
                        LaoShiGiftItemPos valueenum = LaoShiGiftItemPos.valueOf(value);
                        if (valueenum != null) {
                            this.bitField0_ |= 0x2;
                            this.pos_ = valueenum;
                        }
                        continue;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        public static Parser<LaoShiGiveGiftRaffleRsp> PARSER = new AbstractParser<LaoShiGiveGiftRaffleRsp>() {
            public LaoShiGiftProto.LaoShiGiveGiftRaffleRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LaoShiGiftProto.LaoShiGiveGiftRaffleRsp(input, extensionRegistry);
            }
        };

        public Parser<LaoShiGiveGiftRaffleRsp> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        public static final int OBJNAME_FIELD_NUMBER = 1;
        private ByteString objname_;

        public boolean hasObjname() {
            return ((this.bitField0_ & 0x1) == 1);
        }

        public ByteString getObjname() {
            return this.objname_;
        }

        public static final int POS_FIELD_NUMBER = 2;
        private LaoShiGiftItemPos pos_;

        public boolean hasPos() {
            return ((this.bitField0_ & 0x2) == 2);
        }

        public LaoShiGiftProto.LaoShiGiftItemPos getPos() {
            return this.pos_;
        }

        private void initFields() {
            this.objname_ = ByteString.EMPTY;
            this.pos_ = LaoShiGiftItemPos.invalid;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks objname, then pos; an unknown pos number in the input leaves hasPos false and so
         * fails here.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return 1 == isInitialized ? true : false;
            if (!hasObjname()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPos()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes objname, then pos when present; pos goes out as its number from getNumber.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) output.writeBytes(1, this.objname_);
            if ((this.bitField0_ & 0x2) == 2) output.writeEnum(2, this.pos_.getNumber());
        }

        private int memoizedSerializedSize = -1;

        /**
         * For example, a 6-byte objname is 1 + 1 + 6 = 8 and pos up (2) is 2, so the message is 10
         * bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) size += CodedOutputStream.computeBytesSize(1, this.objname_);
            if ((this.bitField0_ & 0x2) == 2) size += CodedOutputStream.computeEnumSize(2, this.pos_.getNumber());
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleRsp parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LaoShiGiveGiftRaffleRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LaoShiGiveGiftRaffleRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LaoShiGiveGiftRaffleRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder with the message's two bits; buildPartial copies them one to one.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LaoShiGiveGiftRaffleRsp, Builder> implements LaoShiGiftProto.LaoShiGiveGiftRaffleRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets objname to ByteString.EMPTY and pos to invalid, clearing 0x1 and 0x2.
             */
            public Builder clear() {
                super.clear();
                this.objname_ = ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFFE;
                this.pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                this.bitField0_ &= 0xFFFFFFFD;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LaoShiGiveGiftRaffleRsp getDefaultInstanceForType() {
                return LaoShiGiveGiftRaffleRsp.getDefaultInstance();
            }

            public LaoShiGiveGiftRaffleRsp build() {
                LaoShiGiveGiftRaffleRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and their set bits into a new message; the builder remains
             * usable.
             */
            public LaoShiGiveGiftRaffleRsp buildPartial() {
                LaoShiGiveGiftRaffleRsp result = new LaoShiGiveGiftRaffleRsp(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) to_bitField0_ |= 0x1;
                result.objname_ = this.objname_;
                if ((from_bitField0_ & 0x2) == 2) to_bitField0_ |= 0x2;
                result.pos_ = this.pos_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields of other overwrite; if other has no pos, this builder's pos is left
             * as it is.
             */
            public Builder mergeFrom(LaoShiGiveGiftRaffleRsp other) {
                if (other == LaoShiGiveGiftRaffleRsp.getDefaultInstance()) return this;
                if (other.hasObjname()) setObjname(other.getObjname());
                if (other.hasPos()) setPos(other.getPos());
                return this;
            }

            /**
             * Both fields must be set. Setting pos to invalid still satisfies this, because
             * presence is checked, not the value.
             */
            public final boolean isInitialized() {
                if (!hasObjname()) return false;
                if (!hasPos()) return false;
                return true;
            }

            /**
             * Merges what parsed before any failure, then rethrows.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LaoShiGiveGiftRaffleRsp parsedMessage = null;
                try {
                    parsedMessage = LaoShiGiveGiftRaffleRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LaoShiGiveGiftRaffleRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;
            private ByteString objname_ = ByteString.EMPTY;

            public boolean hasObjname() {
                return ((this.bitField0_ & 0x1) == 1);
            }

            public ByteString getObjname() {
                return this.objname_;
            }

            /**
             * null throws; an empty ByteString counts as present.
             */
            public Builder setObjname(ByteString value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x1;
                this.objname_ = value;
                return this;
            }

            public Builder clearObjname() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.objname_ = LaoShiGiveGiftRaffleRsp.getDefaultInstance().getObjname();
                return this;
            }

            private LaoShiGiftProto.LaoShiGiftItemPos pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;

            public boolean hasPos() {
                return ((this.bitField0_ & 0x2) == 2);
            }

            public LaoShiGiftProto.LaoShiGiftItemPos getPos() {
                return this.pos_;
            }

            public Builder setPos(LaoShiGiftProto.LaoShiGiftItemPos value) {
                if (value == null) throw new NullPointerException();
                this.bitField0_ |= 0x2;
                this.pos_ = value;
                return this;
            }

            /**
             * Clears 0x2 and restores invalid, so build fails until pos is set again.
             */
            public Builder clearPos() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.pos_ = LaoShiGiftProto.LaoShiGiftItemPos.invalid;
                return this;
            }
        }
    }

    /**
     * Read-only view of objname and pos, shared by the message and its builder.
     */
    public static interface LaoShiGiveGiftRaffleRspOrBuilder extends MessageLiteOrBuilder {
        boolean hasObjname();

        ByteString getObjname();

        boolean hasPos();

        LaoShiGiftProto.LaoShiGiftItemPos getPos();
    }
}
