/*
 * Holds one time series as an immutable protocol-buffer message: two lists of 64-bit longs (times
 * and values), three UTF-8 strings (timezone, label, element ID) and an element-type enum kept as
 * its raw number. Instances come either from the nested Builder, whose buildPartial hands its
 * lists and strings to a new message, or from PARSER, which runs the stream constructor tag by
 * tag. writeTo depends on getSerializedSize having stored the packed-list byte counts first, and
 * getSerializedSize and hashCode cache their results in inherited fields. String fields sit as
 * either String or ByteString and are converted lazily, with the converted form cached in place.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class TimeSeriesTemporalPB extends
    GeneratedMessageV3 implements
    TimeSeriesTemporalPBOrBuilder {
private static final long serialVersionUID = 0L;
  /**
   * Constant text that is not one of the message fields; writeTo, getSerializedSize, equals and
   * hashCode never read it.
   */
  public static final String COPYRIGHT = "\n" +
          "\n" +
          "Licensed Materials - Property of Northwind\n" +
          "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
          "(C) Copyright Northwind 2021 All Rights Reserved.\n" +
          "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
          "restricted by GSA ADP Schedule Contract with Northwind.\n" +
          "\n";

  // Use TimeSeriesTemporalPB.newBuilder() to construct.
  private TimeSeriesTemporalPB(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // Only the base state comes from the builder here; buildPartial then assigns every field of
    // the new message directly.
    super(builder);
  }
  /**
   * Sets the proto3 defaults of empty lists, empty strings and enum number 0; DEFAULT_INSTANCE is
   * made this way, and the parsing constructor calls it first so fields absent from the input keep
   * these values.
   */
  private TimeSeriesTemporalPB() {
    times_ = emptyLongList();
    values_ = emptyLongList();
    timezone_ = "";
    label_ = "";
    elementID_ = "";
    elementType_ = 0;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the protobuf runtime a fresh message in the default state.
    return new TimeSeriesTemporalPB();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Each tag read is (field number << 3) | wire type, so field 1 arrives as 8 (a single varint) or
   * 10 (a length-prefixed packed run), and field 2 as 16 or 18; both encodings of a list append to
   * the same list, so mixed input concatenates in arrival order.
   */
  private TimeSeriesTemporalPB(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 1 records that times_ has been replaced by a fresh growable list, bit 2 the same for
    // values_; until then each list is the shared empty list from this(), which cannot be added
    // to.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            // Tag 0 is returned at the end of the input, which ends the loop normally.
            done = true;
            break;
          case 8: {
            // Only the first element of the field allocates a list; later elements, from either
            // encoding, append to it.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              times_ = newLongList();
              mutable_bitField0_ |= 0x00000001;
            }
            times_.addLong(input.readInt64());
            break;
          }
          case 10: {
            // packed encoding of times
            int length = input.readRawVarint32();
            // pushLimit keeps reads inside the run, e.g. length 3 holding varints 1 and 300 (300
            // needs two bytes) gives two longs; popLimit then restores the enclosing limit.
            int limit = input.pushLimit(length);
            // The byte check means an empty packed run of length 0 allocates nothing and leaves
            // the default empty list.
            if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
              times_ = newLongList();
              mutable_bitField0_ |= 0x00000001;
            }
            while (input.getBytesUntilLimit() > 0) {
              times_.addLong(input.readInt64());
            }
            input.popLimit(limit);
            break;
          }
          case 16: {
            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
              values_ = newLongList();
              mutable_bitField0_ |= 0x00000002;
            }
            values_.addLong(input.readInt64());
            break;
          }
          case 18: {
            // packed encoding of values
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000002) != 0) && input.getBytesUntilLimit() > 0) {
              values_ = newLongList();
              mutable_bitField0_ |= 0x00000002;
            }
            while (input.getBytesUntilLimit() > 0) {
              values_.addLong(input.readInt64());
            }
            input.popLimit(limit);
            break;
          }
          case 26: {
            // Bytes that are not valid UTF-8 raise InvalidProtocolBufferException; if the tag
            // repeats, the last string read wins.
            String s = input.readStringRequireUtf8();

            timezone_ = s;
            break;
          }
          case 34: {
            String s = input.readStringRequireUtf8();

            label_ = s;
            break;
          }
          case 42: {
            String s = input.readStringRequireUtf8();

            elementID_ = s;
            break;
          }
          case 48: {
            // The raw number is kept even when ElementType has no constant for it, so it is
            // written back unchanged and getElementType reports UNRECOGNIZED.
            int rawValue = input.readEnum();

            elementType_ = rawValue;
            break;
          }
          default: {
            // Unrecognised tags are kept in unknownFields so writeTo emits them again; a false
            // return (an end-group tag) stops the loop.
            if (!parseUnknownField(
                    input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception so Builder.mergeFrom can still merge
      // whatever was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (UninitializedMessageException e) {
      throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, freezing any list this constructor allocated and
      // building unknownFields, so even an unfinished message attached to an exception is
      // read-only.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        times_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000002) != 0)) {
        values_.makeImmutable();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // The descriptor comes from TimeSeriesSchemaPB and is also mixed into hashCode.
    return TimeSeriesSchemaPB.internal_static_formats_TimeSeriesTemporalPB_descriptor;
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    // Accessors for reflection are set up on first use and reused afterwards.
    return TimeSeriesSchemaPB.internal_static_formats_TimeSeriesTemporalPB_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    TimeSeriesTemporalPB.class, TimeSeriesTemporalPB.Builder.class);
  }

  public static final int TIMES_FIELD_NUMBER = 1;
  /**
   * Returned by getTimesList without wrapping, because both the parse path and buildPartial freeze
   * the list before a message is handed out.
   */
  private Internal.LongList times_;

  public List<Long>
  getTimesList() {
    return times_;
  }

  public int getTimesCount() {
    return times_.size();
  }

  public long getTimes(int index) {
    return times_.getLong(index);
  }

  /**
   * Byte count of the packed times payload without tag or length; getSerializedSize sets it and
   * writeTo writes it as the length prefix, so it is -1 only before the first size computation.
   */
  private int timesMemoizedSerializedSize = -1;

  public static final int VALUES_FIELD_NUMBER = 2;
  private Internal.LongList values_;

  public List<Long>
  getValuesList() {
    return values_;
  }

  public int getValuesCount() {
    return values_.size();
  }

  public long getValues(int index) {
    return values_.getLong(index);
  }

  private int valuesMemoizedSerializedSize = -1;

  public static final int TIMEZONE_FIELD_NUMBER = 3;
  /**
   * Holds either a String or a ByteString of the same UTF-8 text; each getter converts and stores
   * the form it returns, so a concurrent reader sees one of two equivalent forms.
   */
  private volatile Object timezone_;

  /**
   * A ByteString set through setTimezoneBytes is decoded here on first use and the String replaces
   * it.
   */
  public String getTimezone() {
    Object ref = timezone_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      timezone_ = s;
      return s;
    }
  }

  public ByteString
  getTimezoneBytes() {
    Object ref = timezone_;
    if (ref instanceof String) {
      // Encodes once and keeps the bytes; alternating getTimezone and getTimezoneBytes calls
      // re-convert each time because each swaps the stored form.
      ByteString b = ByteString.copyFromUtf8((String) ref);
      timezone_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LABEL_FIELD_NUMBER = 4;
  /**
   * Same dual String/ByteString storage and lazy conversion as timezone_.
   */
  private volatile Object label_;

  public String getLabel() {
    Object ref = label_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      label_ = s;
      return s;
    }
  }

  public ByteString
  getLabelBytes() {
    Object ref = label_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      label_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ELEMENTID_FIELD_NUMBER = 5;
  /**
   * Same dual String/ByteString storage and lazy conversion as timezone_.
   */
  private volatile Object elementID_;

  public String getElementID() {
    Object ref = elementID_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      elementID_ = s;
      return s;
    }
  }

  public ByteString
  getElementIDBytes() {
    Object ref = elementID_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      elementID_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ELEMENTTYPE_FIELD_NUMBER = 6;
  /**
   * Raw enum number; any int can be stored, including numbers ElementType does not define.
   */
  private int elementType_;

  public int getElementTypeValue() {
    return elementType_;
  }

  public ElementType getElementType() {
    // valueOf yields null for a number with no constant, which is reported as UNRECOGNIZED while
    // getElementTypeValue still returns the raw number.
    ElementType result = ElementType.valueOf(elementType_);
    return result == null ? ElementType.UNRECOGNIZED : result;
  }

  /**
   * -1 means not yet checked, 1 initialized, 0 not; with no required fields the check always
   * settles on 1.
   */
  private byte memoizedIsInitialized = -1;

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
          throws IOException {
    // Called for its side effect of filling timesMemoizedSerializedSize and
    // valuesMemoizedSerializedSize; without it a first writeTo would write the initial -1 as a
    // length prefix.
    getSerializedSize();
    if (getTimesList().size() > 0) {
      // Packed form: tag 10 (field 1, wire type 2), the byte length, then the bare varints; an
      // empty list writes nothing at all, and the loop below then runs zero times.
      output.writeUInt32NoTag(10);
      output.writeUInt32NoTag(timesMemoizedSerializedSize);
    }
    for (int i = 0; i < times_.size(); i++) {
      output.writeInt64NoTag(times_.getLong(i));
    }
    if (getValuesList().size() > 0) {
      output.writeUInt32NoTag(18);
      output.writeUInt32NoTag(valuesMemoizedSerializedSize);
    }
    for (int i = 0; i < values_.size(); i++) {
      output.writeInt64NoTag(values_.getLong(i));
    }
    // Defaults are omitted: empty strings and the enum value equal to NULL's number are not
    // written, so a default message with no unknown fields serializes to zero bytes.
    if (!isStringEmpty(timezone_)) {
      GeneratedMessageV3.writeString(output, 3, timezone_);
    }
    if (!isStringEmpty(label_)) {
      GeneratedMessageV3.writeString(output, 4, label_);
    }
    if (!isStringEmpty(elementID_)) {
      GeneratedMessageV3.writeString(output, 5, elementID_);
    }
    if (elementType_ != ElementType.NULL.getNumber()) {
      output.writeEnum(6, elementType_);
    }
    // Unknown fields kept from parsing go out last, so they survive a parse-and-write round trip.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; caching holds because a built message's fields do
    // not change.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    {
      int dataSize = 0;
      for (int i = 0; i < times_.size(); i++) {
        // Example: times [1, 300] gives dataSize 1 + 2 = 3, and the whole field costs 3 + 1 tag
        // byte + 1 byte for the length 3, so 5 bytes; each negative long takes 10 bytes.
        dataSize += CodedOutputStream.computeInt64SizeNoTag(times_.getLong(i));
      }
      size += dataSize;
      if (!getTimesList().isEmpty()) {
        // Tag 10 fits in a single byte, so one byte is added for it.
        size += 1;
        size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
      }
      // Stored even when the list is empty (as 0), because writeTo reads it without recomputing.
      timesMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < values_.size(); i++) {
        dataSize += CodedOutputStream.computeInt64SizeNoTag(values_.getLong(i));
      }
      size += dataSize;
      if (!getValuesList().isEmpty()) {
        size += 1;
        size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
      }
      valuesMemoizedSerializedSize = dataSize;
    }
    if (!isStringEmpty(timezone_)) {
      size += GeneratedMessageV3.computeStringSize(3, timezone_);
    }
    if (!isStringEmpty(label_)) {
      size += GeneratedMessageV3.computeStringSize(4, label_);
    }
    if (!isStringEmpty(elementID_)) {
      size += GeneratedMessageV3.computeStringSize(5, elementID_);
    }
    if (elementType_ != ElementType.NULL.getNumber()) {
      size += CodedOutputStream.computeEnumSize(6, elementType_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Objects of any other type are left to the superclass comparison.
    if (!(obj instanceof TimeSeriesTemporalPB)) {
      return super.equals(obj);
    }
    TimeSeriesTemporalPB other = (TimeSeriesTemporalPB) obj;

    // Strings are compared through their getters, so a String and a ByteString holding the same
    // text compare equal.
    if (!getTimesList()
            .equals(other.getTimesList())) return false;
    if (!getValuesList()
            .equals(other.getValuesList())) return false;
    if (!getTimezone()
            .equals(other.getTimezone())) return false;
    if (!getLabel()
            .equals(other.getLabel())) return false;
    if (!getElementID()
            .equals(other.getElementID())) return false;
    // Raw numbers are compared, so two unrecognised enum values differ whenever their numbers
    // differ.
    if (elementType_ != other.elementType_) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks an uncomputed hash, so a message whose hash happens to be 0 recomputes it on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Lists are mixed in only when non-empty while strings and the enum always are; equal messages
    // take the same branches, so the hash stays consistent with equals.
    if (getTimesCount() > 0) {
      hash = (37 * hash) + TIMES_FIELD_NUMBER;
      hash = (53 * hash) + getTimesList().hashCode();
    }
    if (getValuesCount() > 0) {
      hash = (37 * hash) + VALUES_FIELD_NUMBER;
      hash = (53 * hash) + getValuesList().hashCode();
    }
    hash = (37 * hash) + TIMEZONE_FIELD_NUMBER;
    hash = (53 * hash) + getTimezone().hashCode();
    hash = (37 * hash) + LABEL_FIELD_NUMBER;
    hash = (53 * hash) + getLabel().hashCode();
    hash = (37 * hash) + ELEMENTID_FIELD_NUMBER;
    hash = (53 * hash) + getElementID().hashCode();
    hash = (37 * hash) + ELEMENTTYPE_FIELD_NUMBER;
    hash = (53 * hash) + elementType_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload routes through PARSER and so through the stream constructor; the
   * buffer, ByteString and byte-array forms report bad input as InvalidProtocolBufferException,
   * the stream forms as IOException.
   */
  public static TimeSeriesTemporalPB parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TimeSeriesTemporalPB parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static TimeSeriesTemporalPB parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TimeSeriesTemporalPB parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static TimeSeriesTemporalPB parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TimeSeriesTemporalPB parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static TimeSeriesTemporalPB parseFrom(InputStream input)
          throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static TimeSeriesTemporalPB parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static TimeSeriesTemporalPB parseDelimitedFrom(InputStream input)
          throws IOException {
    // Reads a varint length prefix and then exactly that many bytes, so several messages can be
    // read one after another from one stream.
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static TimeSeriesTemporalPB parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static TimeSeriesTemporalPB parseFrom(
          CodedInputStream input)
          throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static TimeSeriesTemporalPB parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public TimeSeriesTemporalPB.Builder newBuilderForType() { return newBuilder(); }
  public static TimeSeriesTemporalPB.Builder newBuilder() {
    // Starting from DEFAULT_INSTANCE yields a blank builder, since toBuilder skips merging for it.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static TimeSeriesTemporalPB.Builder newBuilder(TimeSeriesTemporalPB prototype) {
    // Fields of the prototype are copied through mergeFrom, so its lists are shared until the
    // builder first changes them.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public TimeSeriesTemporalPB.Builder toBuilder() {
    // The default instance has nothing to copy, so its builder is created empty.
    return this == DEFAULT_INSTANCE
            ? new TimeSeriesTemporalPB.Builder() : new TimeSeriesTemporalPB.Builder().mergeFrom(this);
  }

  @Override
  protected TimeSeriesTemporalPB.Builder newBuilderForType(
      BuilderParent parent) {
    TimeSeriesTemporalPB.Builder builder = new TimeSeriesTemporalPB.Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart of the message; bitField0_ records which lists it owns as growable copies,
   * and every other list it holds is frozen and may be shared with messages.
   */
  public static final class Builder extends
          GeneratedMessageV3.Builder<TimeSeriesTemporalPB.Builder> implements
          TimeSeriesTemporalPBOrBuilder {
    public static final Descriptors.Descriptor
    getDescriptor() {
      return TimeSeriesSchemaPB.internal_static_formats_TimeSeriesTemporalPB_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return TimeSeriesSchemaPB.internal_static_formats_TimeSeriesTemporalPB_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      TimeSeriesTemporalPB.class, TimeSeriesTemporalPB.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }
    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // The check has an empty body because this message has no nested message fields needing
      // sub-builders.
      if (TimeSeriesTemporalPB.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public TimeSeriesTemporalPB.Builder clear() {
      super.clear();
      // Lists return to the shared empty list and their ownership bits are cleared, so the next
      // add makes a fresh copy.
      times_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000001);
      values_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000002);
      timezone_ = "";

      label_ = "";

      elementID_ = "";

      elementType_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return TimeSeriesSchemaPB.internal_static_formats_TimeSeriesTemporalPB_descriptor;
    }

    @Override
    public TimeSeriesTemporalPB getDefaultInstanceForType() {
      return TimeSeriesTemporalPB.getDefaultInstance();
    }

    @Override
    public TimeSeriesTemporalPB build() {
      // isInitialized always returns true for this message, so build never throws here and matches
      // buildPartial.
      TimeSeriesTemporalPB result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public TimeSeriesTemporalPB buildPartial() {
      // Owned lists are frozen and their bits cleared, so the new message and the builder share
      // one read-only list; a later builder change copies it through ensureTimesIsMutable or
      // ensureValuesIsMutable rather than altering the built message.
      TimeSeriesTemporalPB result = new TimeSeriesTemporalPB(this);
      int from_bitField0_ = bitField0_;
      if (((bitField0_ & 0x00000001) != 0)) {
        times_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.times_ = times_;
      if (((bitField0_ & 0x00000002) != 0)) {
        values_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.values_ = values_;
      result.timezone_ = timezone_;
      result.label_ = label_;
      result.elementID_ = elementID_;
      result.elementType_ = elementType_;
      onBuilt();
      return result;
    }

    @Override
    public TimeSeriesTemporalPB.Builder clone() {
      return super.clone();
    }
    @Override
    public TimeSeriesTemporalPB.Builder setField(
            Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public TimeSeriesTemporalPB.Builder clearField(
            Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public TimeSeriesTemporalPB.Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public TimeSeriesTemporalPB.Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public TimeSeriesTemporalPB.Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public TimeSeriesTemporalPB.Builder mergeFrom(Message other) {
      // A message of this type takes the typed merge below; any other is merged reflectively by
      // the superclass.
      if (other instanceof TimeSeriesTemporalPB) {
        return mergeFrom((TimeSeriesTemporalPB)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public TimeSeriesTemporalPB.Builder mergeFrom(TimeSeriesTemporalPB other) {
      // Merging the default instance would change nothing, so identity with it returns at once.
      if (other == TimeSeriesTemporalPB.getDefaultInstance()) return this;
      if (!other.times_.isEmpty()) {
        // An empty target adopts the other message's frozen list without copying and drops
        // ownership, so a later write copies first; e.g. [1,2] merged into [] is shared, while [3]
        // merged into [1,2] gives an owned [1,2,3].
        if (times_.isEmpty()) {
          times_ = other.times_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureTimesIsMutable();
          times_.addAll(other.times_);
        }
        onChanged();
      }
      if (!other.values_.isEmpty()) {
        if (values_.isEmpty()) {
          values_ = other.values_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureValuesIsMutable();
          values_.addAll(other.values_);
        }
        onChanged();
      }
      // Strings and the enum overwrite only when the other value is non-default, so a merge can
      // never reset a field to empty or 0.
      if (!other.getTimezone().isEmpty()) {
        // The raw stored form, String or ByteString, is taken over as is without conversion.
        timezone_ = other.timezone_;
        onChanged();
      }
      if (!other.getLabel().isEmpty()) {
        label_ = other.label_;
        onChanged();
      }
      if (!other.getElementID().isEmpty()) {
        elementID_ = other.elementID_;
        onChanged();
      }
      if (other.elementType_ != 0) {
        // The raw number is copied, so unrecognised enum numbers carry across.
        setElementTypeValue(other.getElementTypeValue());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public TimeSeriesTemporalPB.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      TimeSeriesTemporalPB parsedMessage = null;
      try {
        // Parsing goes into a separate message that is merged afterwards, so a failed parse leaves
        // the builder untouched apart from the merge below.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the fields read so far are recovered from the exception, merged in the
        // finally block, and the error is rethrown as the underlying IOException when it wraps
        // one.
        parsedMessage = (TimeSeriesTemporalPB) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 1 means times_ is a growable list owned by this builder, bit 2 the same for values_.
     */
    private int bitField0_;

    private Internal.LongList times_ = emptyLongList();

    /**
     * Copy-on-write: a list that may be shared with a built message or another builder is copied
     * before the first change.
     */
    private void ensureTimesIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        times_ = mutableCopy(times_);
        bitField0_ |= 0x00000001;
      }
    }

    public List<Long>
    getTimesList() {
      // An owned list is wrapped as unmodifiable so callers cannot change it behind onChanged; an
      // unowned one is already frozen.
      return ((bitField0_ & 0x00000001) != 0) ?
              Collections.unmodifiableList(times_) : times_;
    }

    public int getTimesCount() {
      return times_.size();
    }

    public long getTimes(int index) {
      return times_.getLong(index);
    }

    public TimeSeriesTemporalPB.Builder setTimes(
        int index, long value) {
      ensureTimesIsMutable();
      // index must lie within 0 to getTimesCount() - 1; the list enforces the bound.
      times_.setLong(index, value);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder addTimes(long value) {
      ensureTimesIsMutable();
      times_.addLong(value);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder addAllTimes(
        Iterable<? extends Long> values) {
      ensureTimesIsMutable();
      // Elements are appended after the existing ones in the iteration order of values.
      AbstractMessageLite.Builder.addAll(
              values, times_);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearTimes() {
      times_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    private Internal.LongList values_ = emptyLongList();

    private void ensureValuesIsMutable() {
      if (!((bitField0_ & 0x00000002) != 0)) {
        values_ = mutableCopy(values_);
        bitField0_ |= 0x00000002;
      }
    }

    public List<Long>
    getValuesList() {
      return ((bitField0_ & 0x00000002) != 0) ?
              Collections.unmodifiableList(values_) : values_;
    }

    public int getValuesCount() {
      return values_.size();
    }

    public long getValues(int index) {
      return values_.getLong(index);
    }

    public TimeSeriesTemporalPB.Builder setValues(
        int index, long value) {
      ensureValuesIsMutable();
      // index must lie within 0 to getValuesCount() - 1; the list enforces the bound.
      values_.setLong(index, value);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder addValues(long value) {
      ensureValuesIsMutable();
      values_.addLong(value);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder addAllValues(
        Iterable<? extends Long> values) {
      ensureValuesIsMutable();
      AbstractMessageLite.Builder.addAll(
              values, values_);
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearValues() {
      values_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }

    /**
     * Same String/ByteString dual storage as in the message, converted lazily by the getters
     * below.
     */
    private Object timezone_ = "";

    public String getTimezone() {
      Object ref = timezone_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        timezone_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    public ByteString
    getTimezoneBytes() {
      Object ref = timezone_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                  (String) ref);
        timezone_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public TimeSeriesTemporalPB.Builder setTimezone(
        String value) {
      // Null is rejected; clearTimezone is the way to return to the empty default.
      if (value == null) {
        throw new NullPointerException();
      }

      timezone_ = value;
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearTimezone() {

      // Resets to the default instance's value, which is the empty string.
      timezone_ = getDefaultInstance().getTimezone();
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder setTimezoneBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Bytes that are not valid UTF-8 are rejected here, so only valid text is stored.
      checkByteStringIsUtf8(value);

      timezone_ = value;
      onChanged();
      return this;
    }

    private Object label_ = "";

    public String getLabel() {
      Object ref = label_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        label_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    public ByteString
    getLabelBytes() {
      Object ref = label_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                  (String) ref);
        label_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public TimeSeriesTemporalPB.Builder setLabel(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Stored as given; the ByteString form is produced only if getLabelBytes is called.
      label_ = value;
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearLabel() {

      label_ = getDefaultInstance().getLabel();
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder setLabelBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Bytes that are not valid UTF-8 are rejected here, so only valid text is stored.
      checkByteStringIsUtf8(value);

      label_ = value;
      onChanged();
      return this;
    }

    private Object elementID_ = "";

    public String getElementID() {
      Object ref = elementID_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        elementID_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    public ByteString
    getElementIDBytes() {
      Object ref = elementID_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                  (String) ref);
        elementID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public TimeSeriesTemporalPB.Builder setElementID(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      elementID_ = value;
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearElementID() {

      elementID_ = getDefaultInstance().getElementID();
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder setElementIDBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Bytes that are not valid UTF-8 are rejected here, so only valid text is stored.
      checkByteStringIsUtf8(value);

      elementID_ = value;
      onChanged();
      return this;
    }

    private int elementType_ = 0;

    public int getElementTypeValue() {
      return elementType_;
    }

    public TimeSeriesTemporalPB.Builder setElementTypeValue(int value) {
      // Any int is accepted, including numbers with no ElementType constant, and is written out as
      // is.
      elementType_ = value;
      onChanged();
      return this;
    }

    public ElementType getElementType() {
      ElementType result = ElementType.valueOf(elementType_);
      return result == null ? ElementType.UNRECOGNIZED : result;
    }

    public TimeSeriesTemporalPB.Builder setElementType(ElementType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Stores the constant's number, so getElementTypeValue and serialization see the same int.
      elementType_ = value.getNumber();
      onChanged();
      return this;
    }

    public TimeSeriesTemporalPB.Builder clearElementType() {

      // Returns to 0, the number the no-argument message constructor also uses.
      elementType_ = 0;
      onChanged();
      return this;
    }

    @Override
    public final TimeSeriesTemporalPB.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final TimeSeriesTemporalPB.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final TimeSeriesTemporalPB DEFAULT_INSTANCE;
  static {
    // Created once when the class loads; its identity is what toBuilder and mergeFrom test
    // against.
    DEFAULT_INSTANCE = new TimeSeriesTemporalPB();
  }

  public static TimeSeriesTemporalPB getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<TimeSeriesTemporalPB>
          PARSER = new AbstractParser<TimeSeriesTemporalPB>() {
    @Override
    public TimeSeriesTemporalPB parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Each parse runs the private stream constructor; a partly read message reaches callers only
      // attached to the thrown exception.
      return new TimeSeriesTemporalPB(input, extensionRegistry);
    }
  };

  public static Parser<TimeSeriesTemporalPB> parser() {
    return PARSER;
  }

  @Override
  public Parser<TimeSeriesTemporalPB> getParserForType() {
    return PARSER;
  }

  @Override
  public TimeSeriesTemporalPB getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
