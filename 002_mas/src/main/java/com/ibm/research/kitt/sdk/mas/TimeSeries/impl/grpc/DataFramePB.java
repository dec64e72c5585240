/*
 * Holds one data frame as an immutable protobuf message: a label, a time zone, int64 timestamps,
 * lists of numeric and categorical column messages, two string identifiers and an update flag. The
 * static parse methods pass input to PARSER, whose parsing constructor fills the fields and
 * freezes the lists. getSerializedSize and writeTo turn a message back into bytes, and writeTo
 * calls getSerializedSize first because that call caches the packed timestamp length. The nested
 * Builder gathers values in copy-on-write lists, and buildPartial moves them into a new message.
 * String fields hold a String or a UTF-8 ByteString, converted lazily and cached.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * DataFrame
 * </pre>
 *
 * Protobuf type {@code formats.DataFramePB}
 */
public final class DataFramePB extends
        GeneratedMessageV3 implements
        DataFramePBOrBuilder {
public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Ltd\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Acme Ltd. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
private static final long serialVersionUID = 0L;
  // Use DataFramePB.newBuilder() to construct.
  private DataFramePB(GeneratedMessageV3.Builder<?> builder) {
    // This constructor does not call this(), so every field is still a Java default (null strings
    // and lists) here. buildPartial assigns each field right after this call, and the message must
    // not be used before that.
    super(builder);
  }
  /**
   * Sets every field to its protobuf default: strings empty, update false, and the three lists
   * shared immutable empties. DEFAULT_INSTANCE, newInstance and the parsing constructor all start
   * from this state, so any field absent from the input keeps its default.
   */
  private DataFramePB() {
    label_ = "";
    timezone_ = "";
    times_ = emptyLongList();
    numcolumns_ = java.util.Collections.emptyList();
    catcolumns_ = java.util.Collections.emptyList();
    spaceID_ = "";
    graphID_ = "";
  }

  /**
   * Gives the runtime a fresh empty message through the no-argument constructor; the parameter
   * only selects this overload and is never read.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new DataFramePB();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields read from input whose numbers this type does not know; writeTo appends them
    // again, so they survive a parse and write round trip.
    return this.unknownFields;
  }
  /**
   * Decodes one message from the stream by reading tagged fields until the input ends. Each
   * protobuf tag is (field number << 3) | wire type, so each case below matches one field in one
   * encoding. Any failure is rethrown with the partly filled message attached.
   */
  private DataFramePB(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults must be in place before the loop, because the loop only assigns fields that
    // actually appear in the input.
    this();
    // A null registry is rejected before any byte is read, so nothing is consumed from the stream
    // in that case.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x1 marks times_, 0x2 numcolumns_ and 0x4 catcolumns_ as already replaced by a fresh
    // mutable list. Without these bits the loop would try to add to the shared immutable defaults
    // set by this().
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 once the input is exhausted, which is what ends the loop in the normal
        // case.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2, that is (1 << 3) | 2. readStringRequireUtf8 throws
          // InvalidProtocolBufferException when the bytes are not valid UTF-8.
          case 10: {
            String s = input.readStringRequireUtf8();

            // If the field appears more than once, each assignment overwrites the last, so the
            // final occurrence wins; the same holds for the other string fields and for update_.
            label_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            timezone_ = s;
            break;
          }
          // Tag 24 is field 3 with wire type 0: a single unpacked int64 varint, appended as one
          // element.
          case 24: {
            // The first timestamp read swaps the shared empty default for a new mutable list;
            // later ones append to it.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              times_ = newLongList();
              mutable_bitField0_ |= 0x00000001;
            }
            times_.addLong(input.readInt64());
            break;
          }
          // Tag 26 is field 3 with wire type 2: a packed block of varints preceded by its byte
          // length.
          case 26: {
            int length = input.readRawVarint32();
            // pushLimit makes the stream report its end at the block boundary, so the loop below
            // stops there; popLimit afterwards restores the outer limit.
            int limit = input.pushLimit(length);
            // A new list is made only when the block has bytes, so an empty packed block leaves
            // the default list untouched.
            if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
              times_ = newLongList();
              mutable_bitField0_ |= 0x00000001;
            }
            // Packed and unpacked values land in the same list in stream order. For example, an
            // unpacked 5 followed by a packed block of 6 and 7 gives times_ = [5, 6, 7].
            while (input.getBytesUntilLimit() > 0) {
              times_.addLong(input.readInt64());
            }
            input.popLimit(limit);
            break;
          }
          // Tag 34 is field 4 with wire type 2. Each occurrence is one nested column message,
          // parsed with the same registry and appended.
          case 34: {
            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
              numcolumns_ = new ArrayList<DataFrameColNumPB>();
              mutable_bitField0_ |= 0x00000002;
            }
            numcolumns_.add(
                input.readMessage(DataFrameColNumPB.parser(), extensionRegistry));
            break;
          }
          // Tag 42 is field 5 with wire type 2, handled like the numeric columns but with the
          // categorical parser.
          case 42: {
            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
              catcolumns_ = new ArrayList<DataFrameColCatPB>();
              mutable_bitField0_ |= 0x00000004;
            }
            catcolumns_.add(
                input.readMessage(DataFrameColCatPB.parser(), extensionRegistry));
            break;
          }
          // Tag 50 is field 6 with wire type 2.
          case 50: {
            String s = input.readStringRequireUtf8();

            spaceID_ = s;
            break;
          }
          // Tag 58 is field 7 with wire type 2.
          case 58: {
            String s = input.readStringRequireUtf8();

            graphID_ = s;
            break;
          }
          // Tag 64 is field 8 with wire type 0; a varint read as a boolean.
          case 64: {

            update_ = input.readBool();
            break;
          }
          // Fields of unknown numbers are stored in unknownFields. parseUnknownField returns false
          // for an end-group tag, which also ends this message's loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly built message travels with the exception, so callers such as Builder.mergeFrom
      // can still recover what was read.
      throw e.setUnfinishedMessage(this);
    } catch (UninitializedMessageException e) {
      // A missing-field error from a nested message is converted so that callers only see
      // InvalidProtocolBufferException.
      throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other stream failure is wrapped the same way, keeping a single exception type for all
      // parse errors.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on success and on failure, so even the unfinished message attached
      // to an exception has frozen lists and built unknown fields.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        times_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000002) != 0)) {
        // Only lists this constructor created are wrapped; untouched fields still hold the already
        // immutable empty defaults.
        numcolumns_ = java.util.Collections.unmodifiableList(numcolumns_);
      }
      if (((mutable_bitField0_ & 0x00000004) != 0)) {
        catcolumns_ = java.util.Collections.unmodifiableList(catcolumns_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    // Returns the schema description held by TimeSeriesSchemaPB, which the reflective field access
    // below relies on.
    return TimeSeriesSchemaPB.internal_static_formats_DataFramePB_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the shared accessor table to this class and its Builder on first use; the reflective
    // setField and getField paths go through this table.
    return TimeSeriesSchemaPB.internal_static_formats_DataFramePB_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            DataFramePB.class, DataFramePB.Builder.class);
  }

  /**
   * The number of each field on the wire; hashCode also mixes these constants in.
   */
  public static final int LABEL_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. It is volatile so that a converted value cached by one
   * thread is visible to the others.
   */
  private volatile Object label_;
  /**
   * <pre>
   * label
   * </pre>
   *
   * <code>string label = 1;</code>
   * @return The label.
   */
  @Override
  public String getLabel() {
    // The field is read once into a local, so the type check and the cast act on the same object
    // even if another thread swaps the cached form.
    Object ref = label_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      // Bytes are decoded once and the String replaces them. Later calls take the fast branch,
      // while getLabelBytes would encode back and cache a ByteString again.
      String s = bs.toStringUtf8();
      label_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * label
   * </pre>
   *
   * <code>string label = 1;</code>
   * @return The bytes for label.
   */
  @Override
  public ByteString
      getLabelBytes() {
    // The reverse of getLabel: a String is encoded to UTF-8 once and the ByteString is cached, so
    // repeated serialization does not re-encode.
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

  public static final int TIMEZONE_FIELD_NUMBER = 2;
  /**
   * Same String or ByteString caching scheme as label_.
   */
  private volatile Object timezone_;
  /**
   * <pre>
   * time zone
   * </pre>
   *
   * <code>string timezone = 2;</code>
   * @return The timezone.
   */
  @Override
  public String getTimezone() {
    // Decodes and caches exactly as getLabel does.
    Object ref = timezone_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      timezone_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * time zone
   * </pre>
   *
   * <code>string timezone = 2;</code>
   * @return The bytes for timezone.
   */
  @Override
  public ByteString
      getTimezoneBytes() {
    // Encodes and caches exactly as getLabelBytes does.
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

  public static final int TIMES_FIELD_NUMBER = 3;
  /**
   * After parsing or buildPartial this list is frozen, which is why the getters below can hand it
   * out without copying.
   */
  private Internal.LongList times_;
  /**
   * <pre>
   * timestamp
   * </pre>
   *
   * <code>repeated int64 times = 3;</code>
   * @return A list containing the times.
   */
  @Override
  public List<Long>
      getTimesList() {
    // Returns the stored list itself, typed as List<Long>, so callers get the frozen instance
    // rather than a copy.
    return times_;
  }
  /**
   * <pre>
   * timestamp
   * </pre>
   *
   * <code>repeated int64 times = 3;</code>
   * @return The count of times.
   */
  @Override
  public int getTimesCount() {
    // The count matches the number of int64 values; getTimes accepts indexes from 0 up to this
    // count minus one.
    return times_.size();
  }
  /**
   * <pre>
   * timestamp
   * </pre>
   *
   * <code>repeated int64 times = 3;</code>
   * @param index The index of the element to return.
   * @return The times at the given index.
   */
  @Override
  public long getTimes(int index) {
    // Reads the primitive long directly from the list, avoiding a Long box.
    return times_.getLong(index);
  }
  /**
   * Byte length of the packed timestamp values without the tag or length prefix. It stays -1 until
   * getSerializedSize runs, and writeTo depends on it having been filled.
   */
  private int timesMemoizedSerializedSize = -1;

  public static final int NUMCOLUMNS_FIELD_NUMBER = 4;
  /**
   * Holds the default empty list or a list frozen by parsing or buildPartial.
   */
  private List<DataFrameColNumPB> numcolumns_;
  /**
   * <pre>
   * numeric columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
   */
  @Override
  public List<DataFrameColNumPB> getNumcolumnsList() {
    // Both list getters return the same stored list; the OrBuilder version only widens the element
    // type.
    return numcolumns_;
  }
  /**
   * <pre>
   * numeric columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
   */
  @Override
  public List<? extends DataFrameColNumPBOrBuilder> 
      getNumcolumnsOrBuilderList() {
    return numcolumns_;
  }
  /**
   * <pre>
   * numeric columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
   */
  @Override
  public int getNumcolumnsCount() {
    // Column count; getNumcolumns and getNumcolumnsOrBuilder accept indexes below this count.
    return numcolumns_.size();
  }
  /**
   * <pre>
   * numeric columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
   */
  @Override
  public DataFrameColNumPB getNumcolumns(int index) {
    return numcolumns_.get(index);
  }
  /**
   * <pre>
   * numeric columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
   */
  @Override
  public DataFrameColNumPBOrBuilder getNumcolumnsOrBuilder(
      int index) {
    return numcolumns_.get(index);
  }

  public static final int CATCOLUMNS_FIELD_NUMBER = 5;
  /**
   * Same ownership rules as numcolumns_, for the categorical column messages.
   */
  private List<DataFrameColCatPB> catcolumns_;
  /**
   * <pre>
   * categorical columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
   */
  @Override
  public List<DataFrameColCatPB> getCatcolumnsList() {
    // Returns the stored frozen list itself, not a copy.
    return catcolumns_;
  }
  /**
   * <pre>
   * categorical columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
   */
  @Override
  public List<? extends DataFrameColCatPBOrBuilder> 
      getCatcolumnsOrBuilderList() {
    return catcolumns_;
  }
  /**
   * <pre>
   * categorical columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
   */
  @Override
  public int getCatcolumnsCount() {
    return catcolumns_.size();
  }
  /**
   * <pre>
   * categorical columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
   */
  @Override
  public DataFrameColCatPB getCatcolumns(int index) {
    return catcolumns_.get(index);
  }
  /**
   * <pre>
   * categorical columns
   * </pre>
   *
   * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
   */
  @Override
  public DataFrameColCatPBOrBuilder getCatcolumnsOrBuilder(
      int index) {
    return catcolumns_.get(index);
  }

  public static final int SPACEID_FIELD_NUMBER = 6;
  /**
   * Same String or ByteString caching scheme as label_.
   */
  private volatile Object spaceID_;
  /**
   * <pre>
   * optional identifier of space
   * </pre>
   *
   * <code>string spaceID = 6;</code>
   * @return The spaceID.
   */
  @Override
  public String getSpaceID() {
    // Decodes and caches like getLabel.
    Object ref = spaceID_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      spaceID_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * optional identifier of space
   * </pre>
   *
   * <code>string spaceID = 6;</code>
   * @return The bytes for spaceID.
   */
  @Override
  public ByteString
      getSpaceIDBytes() {
    // Encodes and caches like getLabelBytes.
    Object ref = spaceID_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      spaceID_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int GRAPHID_FIELD_NUMBER = 7;
  /**
   * Same String or ByteString caching scheme as label_.
   */
  private volatile Object graphID_;
  /**
   * <pre>
   * optional identifier of data frame
   * </pre>
   *
   * <code>string graphID = 7;</code>
   * @return The graphID.
   */
  @Override
  public String getGraphID() {
    // Decodes and caches like getLabel.
    Object ref = graphID_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      graphID_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * optional identifier of data frame
   * </pre>
   *
   * <code>string graphID = 7;</code>
   * @return The bytes for graphID.
   */
  @Override
  public ByteString
      getGraphIDBytes() {
    // Encodes and caches like getLabelBytes.
    Object ref = graphID_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      graphID_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int UPDATE_FIELD_NUMBER = 8;
  /**
   * false is the default; writeTo and getSerializedSize leave the field out entirely when it is
   * false.
   */
  private boolean update_;
  /**
   * <code>bool update = 8;</code>
   * @return The update.
   */
  @Override
  public boolean getUpdate() {
    return update_;
  }

  /**
   * Caches the result of isInitialized: -1 means not yet computed, 1 true, 0 false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    // This type has no required fields, so nothing is checked: the first call stores 1 and every
    // call returns true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // The result is discarded, but the call fills timesMemoizedSerializedSize, which the packed
    // header below writes as the length; without it a stale or -1 length would be emitted.
    getSerializedSize();
    // Empty strings are skipped, so a default value costs no bytes. isStringEmpty works for both
    // the String and the ByteString form.
    if (!GeneratedMessageV3.isStringEmpty(label_)) {
      GeneratedMessageV3.writeString(output, 1, label_);
    }
    if (!GeneratedMessageV3.isStringEmpty(timezone_)) {
      GeneratedMessageV3.writeString(output, 2, timezone_);
    }
    if (getTimesList().size() > 0) {
      // Packed form: tag 26 once, then the byte length of all values, then the bare varints. With
      // times [1, 300] the values take 1 + 2 = 3 bytes, so 26, 3 and then the three value bytes
      // are written.
      output.writeUInt32NoTag(26);
      output.writeUInt32NoTag(timesMemoizedSerializedSize);
    }
    // Values are written without tags; for an empty list the loop does nothing, matching the
    // skipped header.
    for (int i = 0; i < times_.size(); i++) {
      output.writeInt64NoTag(times_.getLong(i));
    }
    for (int i = 0; i < numcolumns_.size(); i++) {
      // Each column message is written with its own tag and length prefix, in list order.
      output.writeMessage(4, numcolumns_.get(i));
    }
    for (int i = 0; i < catcolumns_.size(); i++) {
      output.writeMessage(5, catcolumns_.get(i));
    }
    if (!GeneratedMessageV3.isStringEmpty(spaceID_)) {
      GeneratedMessageV3.writeString(output, 6, spaceID_);
    }
    if (!GeneratedMessageV3.isStringEmpty(graphID_)) {
      GeneratedMessageV3.writeString(output, 7, graphID_);
    }
    // A false flag is omitted, so parsing such output leaves update_ at its false default anyway.
    if (update_ != false) {
      output.writeBool(8, update_);
    }
    // Unknown fields go last, so data from unrecognized field numbers is passed through unchanged.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until computed. The message is immutable, so the size is computed once
    // and reused.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(label_)) {
      size += GeneratedMessageV3.computeStringSize(1, label_);
    }
    if (!GeneratedMessageV3.isStringEmpty(timezone_)) {
      size += GeneratedMessageV3.computeStringSize(2, timezone_);
    }
    {
      // Sums the varint size of every timestamp. For [1, 300] this is 1 + 2 = 3; a negative value
      // always takes 10 bytes, since int64 varints sign-extend.
      int dataSize = 0;
      for (int i = 0; i < times_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt64SizeNoTag(times_.getLong(i));
      }
      size += dataSize;
      // The tag byte and the length varint are counted only when values exist, matching writeTo.
      // For [1, 300], dataSize 3 plus 1 plus 1 gives 5 bytes for the field.
      if (!getTimesList().isEmpty()) {
        size += 1;
        size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
      }
      // Stored even when it is 0, so writeTo always finds a current value after this method runs.
      timesMemoizedSerializedSize = dataSize;
    }
    for (int i = 0; i < numcolumns_.size(); i++) {
      // computeMessageSize counts the tag, the length prefix and the nested message bytes
      // together.
      size += CodedOutputStream
        .computeMessageSize(4, numcolumns_.get(i));
    }
    for (int i = 0; i < catcolumns_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(5, catcolumns_.get(i));
    }
    if (!GeneratedMessageV3.isStringEmpty(spaceID_)) {
      size += GeneratedMessageV3.computeStringSize(6, spaceID_);
    }
    if (!GeneratedMessageV3.isStringEmpty(graphID_)) {
      size += GeneratedMessageV3.computeStringSize(7, graphID_);
    }
    if (update_ != false) {
      size += CodedOutputStream
        .computeBoolSize(8, update_);
    }
    size += unknownFields.getSerializedSize();
    // The cached total is what the early return at the top of this method hands back on later
    // calls.
    memoizedSize = size;
    return size;
  }

  /**
   * Compares field by field in declaration order and stops at the first difference.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof DataFramePB)) {
      // Objects of any other type are handed to the superclass comparison instead of being
      // rejected here.
      return super.equals(obj);
    }
    DataFramePB other = (DataFramePB) obj;

    // Comparing through the getters decodes both sides, so a message holding a String and one
    // holding the same text as a ByteString compare equal.
    if (!getLabel()
        .equals(other.getLabel())) return false;
    if (!getTimezone()
        .equals(other.getTimezone())) return false;
    if (!getTimesList()
        .equals(other.getTimesList())) return false;
    if (!getNumcolumnsList()
        .equals(other.getNumcolumnsList())) return false;
    if (!getCatcolumnsList()
        .equals(other.getCatcolumnsList())) return false;
    if (!getSpaceID()
        .equals(other.getSpaceID())) return false;
    if (!getGraphID()
        .equals(other.getGraphID())) return false;
    if (getUpdate()
        != other.getUpdate()) return false;
    // Unknown fields take part, so two messages with the same known fields but different
    // unrecognized data are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. A hash that happens to work out to 0 is simply recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Each field contributes its number and then its value with different multipliers, so equal
    // values in different fields change the hash differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + LABEL_FIELD_NUMBER;
    hash = (53 * hash) + getLabel().hashCode();
    hash = (37 * hash) + TIMEZONE_FIELD_NUMBER;
    hash = (53 * hash) + getTimezone().hashCode();
    // Repeated fields are mixed in only when non-empty, while scalar fields are always mixed in;
    // equal messages still get equal hashes because equals treats empty lists alike.
    if (getTimesCount() > 0) {
      hash = (37 * hash) + TIMES_FIELD_NUMBER;
      hash = (53 * hash) + getTimesList().hashCode();
    }
    if (getNumcolumnsCount() > 0) {
      hash = (37 * hash) + NUMCOLUMNS_FIELD_NUMBER;
      hash = (53 * hash) + getNumcolumnsList().hashCode();
    }
    if (getCatcolumnsCount() > 0) {
      hash = (37 * hash) + CATCOLUMNS_FIELD_NUMBER;
      hash = (53 * hash) + getCatcolumnsList().hashCode();
    }
    hash = (37 * hash) + SPACEID_FIELD_NUMBER;
    hash = (53 * hash) + getSpaceID().hashCode();
    hash = (37 * hash) + GRAPHID_FIELD_NUMBER;
    hash = (53 * hash) + getGraphID().hashCode();
    hash = (37 * hash) + UPDATE_FIELD_NUMBER;
    // hashBoolean maps the flag to an int so it can join the running hash.
    hash = (53 * hash) + Internal.hashBoolean(
        getUpdate());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-based parseFrom overloads all delegate to PARSER and report malformed input as
   * InvalidProtocolBufferException; the registry variants resolve extensions with the given
   * registry.
   */
  public static DataFramePB parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DataFramePB parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DataFramePB parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DataFramePB parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DataFramePB parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DataFramePB parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream-based variants go through parseWithIOException, so read failures surface as plain
   * IOException rather than a wrapped parse exception.
   */
  public static DataFramePB parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static DataFramePB parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes as one message, which
   * allows several messages to follow one another on one stream.
   */
  public static DataFramePB parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  public static DataFramePB parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Parses directly from a caller-managed CodedInputStream, leaving its position after the
   * message.
   */
  public static DataFramePB parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static DataFramePB parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // A builder taken from the default instance starts with every field at its default.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(DataFramePB prototype) {
    // Starts from defaults and merges the prototype, so its non-default fields and all its list
    // elements are copied in.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it skips mergeFrom; any other message is
    // merged into a new Builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent passed here receives change notices when this nested builder is edited.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * DataFrame
   * </pre>
   *
   * Protobuf type {@code formats.DataFramePB}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      DataFramePBOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor as the message class, so reflection sees one schema for both.
      return TimeSeriesSchemaPB.internal_static_formats_DataFramePB_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the shared accessor table to the message and this Builder for reflective field
      // access.
      return TimeSeriesSchemaPB.internal_static_formats_DataFramePB_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              DataFramePB.class, Builder.class);
    }

    // Construct using com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFramePB.newBuilder()
    private Builder() {
      // Fields start at the initializers declared below; the call may create the column field
      // builders at once.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      // The parent is stored by the superclass so that onChanged can notify an enclosing builder.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When alwaysUseFieldBuilders is set, both column lists are switched to field-builder mode
      // straight away instead of on first demand.
      if (DataFramePB.alwaysUseFieldBuilders) {
        getNumcolumnsFieldBuilder();
        getCatcolumnsFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Resets every field to its default and returns this builder for chaining.
      super.clear();
      label_ = "";

      timezone_ = "";

      times_ = emptyLongList();
      // Clearing bit 0x1 records that times_ is again the shared immutable empty list, so the next
      // add copies it first.
      bitField0_ = (bitField0_ & ~0x00000001);
      // In list mode the list is replaced by the empty default. An existing field builder is
      // emptied instead of dropped, so builders handed out earlier stay attached.
      if (numcolumnsBuilder_ == null) {
        numcolumns_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        numcolumnsBuilder_.clear();
      }
      if (catcolumnsBuilder_ == null) {
        catcolumns_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        catcolumnsBuilder_.clear();
      }
      spaceID_ = "";

      graphID_ = "";

      update_ = false;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return TimeSeriesSchemaPB.internal_static_formats_DataFramePB_descriptor;
    }

    @Override
    public DataFramePB getDefaultInstanceForType() {
      return DataFramePB.getDefaultInstance();
    }

    @Override
    public DataFramePB build() {
      // isInitialized returns true for every message of this type, so this check never throws; the
      // built message is returned as it is.
      DataFramePB result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public DataFramePB buildPartial() {
      // Moves the current field values into a new message. Strings are passed in whatever form
      // they hold, String or ByteString.
      DataFramePB result = new DataFramePB(this);
      int from_bitField0_ = bitField0_;
      result.label_ = label_;
      result.timezone_ = timezone_;
      // The list is frozen and its ownership bit cleared, so builder and message now share one
      // immutable list. A later edit in this builder copies it first through ensureTimesIsMutable
      // and leaves the message unchanged.
      if (((bitField0_ & 0x00000001) != 0)) {
        times_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.times_ = times_;
      // In list mode the same freeze-and-share step applies as for times_; in field-builder mode
      // the field builder produces the list of built column messages.
      if (numcolumnsBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0)) {
          numcolumns_ = java.util.Collections.unmodifiableList(numcolumns_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.numcolumns_ = numcolumns_;
      } else {
        result.numcolumns_ = numcolumnsBuilder_.build();
      }
      if (catcolumnsBuilder_ == null) {
        if (((bitField0_ & 0x00000004) != 0)) {
          catcolumns_ = java.util.Collections.unmodifiableList(catcolumns_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.catcolumns_ = catcolumns_;
      } else {
        result.catcolumns_ = catcolumnsBuilder_.build();
      }
      result.spaceID_ = spaceID_;
      result.graphID_ = graphID_;
      result.update_ = update_;
      // Tells the base builder that a message was built, which it uses to track change notices.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    /**
     * These reflective overrides only delegate to the superclass, narrowing the return type to
     * this Builder for chaining.
     */
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this type takes the typed merge below; any other message falls back to the
      // superclass's reflective merge.
      if (other instanceof DataFramePB) {
        return mergeFrom((DataFramePB)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Copies non-default values from other: strings replace this builder's only when non-empty,
     * update only when true, and lists are appended. A default value in other therefore never
     * resets a field here.
     */
    public Builder mergeFrom(DataFramePB other) {
      // Reference check only: the default instance contributes nothing, so the merge is skipped.
      // An equal but distinct empty message still goes through every step with the same result.
      if (other == DataFramePB.getDefaultInstance()) return this;
      if (!other.getLabel().isEmpty()) {
        // The raw field is copied in its stored form, String or ByteString, so no decoding happens
        // during the merge.
        label_ = other.label_;
        onChanged();
      }
      if (!other.getTimezone().isEmpty()) {
        timezone_ = other.timezone_;
        onChanged();
      }
      // Appends timestamps. For example this [1, 2] merged with other [3] gives [1, 2, 3].
      if (!other.times_.isEmpty()) {
        if (times_.isEmpty()) {
          // When this builder has none, it shares other's frozen list and clears its bit, so a
          // later edit copies the list instead of altering other.
          times_ = other.times_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureTimesIsMutable();
          times_.addAll(other.times_);
        }
        onChanged();
      }
      if (numcolumnsBuilder_ == null) {
        if (!other.numcolumns_.isEmpty()) {
          // Column lists follow the same share-when-empty, else copy-and-append rule as times_.
          if (numcolumns_.isEmpty()) {
            numcolumns_ = other.numcolumns_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureNumcolumnsIsMutable();
            numcolumns_.addAll(other.numcolumns_);
          }
          onChanged();
        }
      } else {
        if (!other.numcolumns_.isEmpty()) {
          // An empty field builder is discarded in favour of sharing other's list. It is recreated
          // only when alwaysUseFieldBuilders is set, otherwise the field returns to list mode.
          if (numcolumnsBuilder_.isEmpty()) {
            numcolumnsBuilder_.dispose();
            numcolumnsBuilder_ = null;
            numcolumns_ = other.numcolumns_;
            bitField0_ = (bitField0_ & ~0x00000002);
            numcolumnsBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getNumcolumnsFieldBuilder() : null;
          } else {
            // A non-empty field builder appends other's messages, keeping existing element
            // builders attached.
            numcolumnsBuilder_.addAllMessages(other.numcolumns_);
          }
        }
      }
      if (catcolumnsBuilder_ == null) {
        if (!other.catcolumns_.isEmpty()) {
          if (catcolumns_.isEmpty()) {
            catcolumns_ = other.catcolumns_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureCatcolumnsIsMutable();
            catcolumns_.addAll(other.catcolumns_);
          }
          onChanged();
        }
      } else {
        if (!other.catcolumns_.isEmpty()) {
          if (catcolumnsBuilder_.isEmpty()) {
            catcolumnsBuilder_.dispose();
            catcolumnsBuilder_ = null;
            catcolumns_ = other.catcolumns_;
            bitField0_ = (bitField0_ & ~0x00000004);
            catcolumnsBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getCatcolumnsFieldBuilder() : null;
          } else {
            catcolumnsBuilder_.addAllMessages(other.catcolumns_);
          }
        }
      }
      if (!other.getSpaceID().isEmpty()) {
        spaceID_ = other.spaceID_;
        onChanged();
      }
      if (!other.getGraphID().isEmpty()) {
        graphID_ = other.graphID_;
        onChanged();
      }
      if (other.getUpdate() != false) {
        // Only a true flag is merged, because false is the default and cannot be told apart from
        // an unset value.
        setUpdate(other.getUpdate());
      }
      // Unknown fields from other are merged as well, so their unrecognized data is carried along.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder of this type is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Parses a whole message and merges it. On a parse error, the part read before the failure
      // is still merged into this builder before the exception propagates.
      DataFramePB parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The exception carries the partially filled message made by the parsing constructor.
        parsedMessage = (DataFramePB) e.getUnfinishedMessage();
        // If the real cause was an I/O failure it is rethrown as that IOException; otherwise the
        // parse exception itself is thrown.
        throw e.unwrapIOException();
      } finally {
        // Runs on success and on failure; parsedMessage stays null only when no partial message
        // was attached to the exception.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 means times_, 0x2 numcolumns_ and 0x4 catcolumns_ is a list this builder owns and
     * may change in place. A cleared bit means the list may be shared with a built message or
     * another message and must be copied before any change.
     */
    private int bitField0_;

    /**
     * Same String or ByteString caching as the message field, though not volatile, as the builder
     * is not meant for shared use.
     */
    private Object label_ = "";
    /**
     * <pre>
     * label
     * </pre>
     *
     * <code>string label = 1;</code>
     * @return The label.
     */
    public String getLabel() {
      Object ref = label_;
      // Decodes a ByteString once and caches the String, mirroring the message getter.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        label_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * label
     * </pre>
     *
     * <code>string label = 1;</code>
     * @return The bytes for label.
     */
    public ByteString
        getLabelBytes() {
      Object ref = label_;
      // Encodes a String once and caches the ByteString, mirroring the message getter.
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        label_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * label
     * </pre>
     *
     * <code>string label = 1;</code>
     * @param value The label to set.
     * @return This builder for chaining.
     */
    public Builder setLabel(
        String value) {
      // null is rejected before assignment, so the field always holds a non-null value.
      if (value == null) { throw new NullPointerException(); }
      label_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * label
     * </pre>
     *
     * <code>string label = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearLabel() {

      // Resets to the default instance's label rather than assigning a literal, so the default
      // stays defined in one place.
      label_ = getDefaultInstance().getLabel();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * label
     * </pre>
     *
     * <code>string label = 1;</code>
     * @param value The bytes for label to set.
     * @return This builder for chaining.
     */
    public Builder setLabelBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected here with an exception, so only decodable text
      // is ever stored in the field.
      checkByteStringIsUtf8(value);

      label_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and caching rules as label_.
     */
    private Object timezone_ = "";
    /**
     * <pre>
     * time zone
     * </pre>
     *
     * <code>string timezone = 2;</code>
     * @return The timezone.
     */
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
    /**
     * <pre>
     * time zone
     * </pre>
     *
     * <code>string timezone = 2;</code>
     * @return The bytes for timezone.
     */
    public ByteString
        getTimezoneBytes() {
      Object ref = timezone_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        timezone_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * time zone
     * </pre>
     *
     * <code>string timezone = 2;</code>
     * @param value The timezone to set.
     * @return This builder for chaining.
     */
    public Builder setTimezone(
        String value) {
      // null is rejected; the String is stored as given.
      if (value == null) { throw new NullPointerException(); }
      timezone_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * time zone
     * </pre>
     *
     * <code>string timezone = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimezone() {

      // Resets to the default instance's timezone.
      timezone_ = getDefaultInstance().getTimezone();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * time zone
     * </pre>
     *
     * <code>string timezone = 2;</code>
     * @param value The bytes for timezone to set.
     * @return This builder for chaining.
     */
    public Builder setTimezoneBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);

      timezone_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list; bit 0x1 stays clear until ensureTimesIsMutable
     * replaces it with an owned copy.
     */
    private Internal.LongList times_ = emptyLongList();
    private void ensureTimesIsMutable() {
      // Copies only when the list is not yet owned, so a run of edits pays for one copy. For
      // example, after buildPartial the next addTimes copies the frozen list once, and later adds
      // append in place.
      if (!((bitField0_ & 0x00000001) != 0)) {
        times_ = mutableCopy(times_);
        bitField0_ |= 0x00000001;
      }
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @return A list containing the times.
     */
    public List<Long>
        getTimesList() {
      // An owned mutable list is wrapped so callers cannot change it behind the builder; a shared
      // list is already immutable and returned as is.
      return ((bitField0_ & 0x00000001) != 0) ?
               java.util.Collections.unmodifiableList(times_) : times_;
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @return The count of times.
     */
    public int getTimesCount() {
      return times_.size();
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @param index The index of the element to return.
     * @return The times at the given index.
     */
    public long getTimes(int index) {
      return times_.getLong(index);
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @param index The index to set the value at.
     * @param value The times to set.
     * @return This builder for chaining.
     */
    public Builder setTimes(
        int index, long value) {
      // The index must be an existing position; this replaces a value and never grows the list.
      ensureTimesIsMutable();
      times_.setLong(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @param value The times to add.
     * @return This builder for chaining.
     */
    public Builder addTimes(long value) {
      // Appends at the end after making sure the list is owned.
      ensureTimesIsMutable();
      times_.addLong(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @param values The times to add.
     * @return This builder for chaining.
     */
    public Builder addAllTimes(
        Iterable<? extends Long> values) {
      ensureTimesIsMutable();
      // Appends the values in iteration order to the owned list.
      AbstractMessageLite.Builder.addAll(
          values, times_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * timestamp
     * </pre>
     *
     * <code>repeated int64 times = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimes() {
      // Drops the list for the shared empty default and clears the ownership bit, so no copy of
      // the old contents is kept.
      times_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    /**
     * In list mode this holds the column messages. It is null once numcolumnsBuilder_ exists, so
     * every accessor first checks which mode is active.
     */
    private List<DataFrameColNumPB> numcolumns_ =
      java.util.Collections.emptyList();
    private void ensureNumcolumnsIsMutable() {
      // Copies into a new ArrayList only when the list is not yet owned, then marks it owned with
      // bit 0x2.
      if (!((bitField0_ & 0x00000002) != 0)) {
        numcolumns_ = new ArrayList<DataFrameColNumPB>(numcolumns_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Created on demand by getNumcolumnsFieldBuilder; once present it holds the column data for
     * the rest of this builder's life, apart from the empty-merge case in mergeFrom.
     */
    private RepeatedFieldBuilderV3<
        DataFrameColNumPB, DataFrameColNumPB.Builder, DataFrameColNumPBOrBuilder> numcolumnsBuilder_;

    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public List<DataFrameColNumPB> getNumcolumnsList() {
      if (numcolumnsBuilder_ == null) {
        // List mode returns a read-only view; field-builder mode asks the field builder for the
        // built messages.
        return java.util.Collections.unmodifiableList(numcolumns_);
      } else {
        return numcolumnsBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public int getNumcolumnsCount() {
      if (numcolumnsBuilder_ == null) {
        return numcolumns_.size();
      } else {
        // Field-builder mode counts its elements, including any still being edited through element
        // builders.
        return numcolumnsBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public DataFrameColNumPB getNumcolumns(int index) {
      if (numcolumnsBuilder_ == null) {
        return numcolumns_.get(index);
      } else {
        return numcolumnsBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder setNumcolumns(
        int index, DataFrameColNumPB value) {
      if (numcolumnsBuilder_ == null) {
        // In list mode null is rejected here before the list is copied or changed; in
        // field-builder mode the value is passed to setMessage.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNumcolumnsIsMutable();
        numcolumns_.set(index, value);
        onChanged();
      } else {
        numcolumnsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder setNumcolumns(
        int index, DataFrameColNumPB.Builder builderForValue) {
      if (numcolumnsBuilder_ == null) {
        ensureNumcolumnsIsMutable();
        // The given builder is built at this moment, so later edits to that builder do not reach
        // the stored element.
        numcolumns_.set(index, builderForValue.build());
        onChanged();
      } else {
        numcolumnsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder addNumcolumns(DataFrameColNumPB value) {
      if (numcolumnsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNumcolumnsIsMutable();
        // Appends after making sure the list is owned; onChanged then tells any parent builder.
        numcolumns_.add(value);
        onChanged();
      } else {
        numcolumnsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder addNumcolumns(
        int index, DataFrameColNumPB value) {
      if (numcolumnsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureNumcolumnsIsMutable();
        // Inserts at the index and shifts later elements one place to the right; the index may
        // equal the current count, which appends.
        numcolumns_.add(index, value);
        onChanged();
      } else {
        numcolumnsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder addNumcolumns(
        DataFrameColNumPB.Builder builderForValue) {
      if (numcolumnsBuilder_ == null) {
        ensureNumcolumnsIsMutable();
        // Stores a snapshot built from the given builder, as with the indexed variant.
        numcolumns_.add(builderForValue.build());
        onChanged();
      } else {
        numcolumnsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder addNumcolumns(
        int index, DataFrameColNumPB.Builder builderForValue) {
      if (numcolumnsBuilder_ == null) {
        ensureNumcolumnsIsMutable();
        numcolumns_.add(index, builderForValue.build());
        onChanged();
      } else {
        numcolumnsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder addAllNumcolumns(
        Iterable<? extends DataFrameColNumPB> values) {
      if (numcolumnsBuilder_ == null) {
        ensureNumcolumnsIsMutable();
        // Appends all values in iteration order to the owned list.
        AbstractMessageLite.Builder.addAll(
            values, numcolumns_);
        onChanged();
      } else {
        numcolumnsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder clearNumcolumns() {
      if (numcolumnsBuilder_ == null) {
        // List mode switches back to the empty default; field-builder mode empties the field
        // builder but keeps it.
        numcolumns_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        numcolumnsBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public Builder removeNumcolumns(int index) {
      if (numcolumnsBuilder_ == null) {
        ensureNumcolumnsIsMutable();
        // Removes one element and shifts later ones left; the index must be an existing position.
        numcolumns_.remove(index);
        onChanged();
      } else {
        numcolumnsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public DataFrameColNumPB.Builder getNumcolumnsBuilder(
        int index) {
      // Forces field-builder mode for good, then returns a live builder for that element, so edits
      // through it show up in this builder.
      return getNumcolumnsFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public DataFrameColNumPBOrBuilder getNumcolumnsOrBuilder(
        int index) {
      if (numcolumnsBuilder_ == null) {
        // List mode returns the stored message; field-builder mode returns the element's builder
        // if one is open, else its message.
        return numcolumns_.get(index);  } else {
        return numcolumnsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public List<? extends DataFrameColNumPBOrBuilder> 
         getNumcolumnsOrBuilderList() {
      if (numcolumnsBuilder_ != null) {
        // Field-builder mode gives a view mixing messages and open builders; list mode gives a
        // read-only view.
        return numcolumnsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(numcolumns_);
      }
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public DataFrameColNumPB.Builder addNumcolumnsBuilder() {
      // Appends a default column and returns its live builder; the element exists in the list as
      // soon as this returns.
      return getNumcolumnsFieldBuilder().addBuilder(
          DataFrameColNumPB.getDefaultInstance());
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public DataFrameColNumPB.Builder addNumcolumnsBuilder(
        int index) {
      // Inserts a default column at the index and returns its live builder.
      return getNumcolumnsFieldBuilder().addBuilder(
          index, DataFrameColNumPB.getDefaultInstance());
    }
    /**
     * <pre>
     * numeric columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColNumPB numcolumns = 4;</code>
     */
    public List<DataFrameColNumPB.Builder> 
         getNumcolumnsBuilderList() {
      // Forces field-builder mode and returns one live builder per element.
      return getNumcolumnsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        DataFrameColNumPB, DataFrameColNumPB.Builder, DataFrameColNumPBOrBuilder> 
        getNumcolumnsFieldBuilder() {
      if (numcolumnsBuilder_ == null) {
        // The field builder receives the current list, whether this builder owns it (bit 0x2), the
        // parent for change notices, and the clean state.
        numcolumnsBuilder_ = new RepeatedFieldBuilderV3<
            DataFrameColNumPB, DataFrameColNumPB.Builder, DataFrameColNumPBOrBuilder>(
                numcolumns_,
                ((bitField0_ & 0x00000002) != 0),
                getParentForChildren(),
                isClean());
        // The list now belongs to the field builder; nulling it keeps the two from holding
        // diverging copies.
        numcolumns_ = null;
      }
      return numcolumnsBuilder_;
    }

    /**
     * Categorical columns use the same list or field-builder scheme as numcolumns_, with ownership
     * bit 0x4.
     */
    private List<DataFrameColCatPB> catcolumns_ =
      java.util.Collections.emptyList();
    private void ensureCatcolumnsIsMutable() {
      // Copies into a new ArrayList only when not yet owned, then sets bit 0x4.
      if (!((bitField0_ & 0x00000004) != 0)) {
        catcolumns_ = new ArrayList<DataFrameColCatPB>(catcolumns_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * Created on demand by getCatcolumnsFieldBuilder, after which catcolumns_ is null.
     */
    private RepeatedFieldBuilderV3<
        DataFrameColCatPB, DataFrameColCatPB.Builder, DataFrameColCatPBOrBuilder> catcolumnsBuilder_;

    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public List<DataFrameColCatPB> getCatcolumnsList() {
      if (catcolumnsBuilder_ == null) {
        // Read-only view in list mode, built messages in field-builder mode.
        return java.util.Collections.unmodifiableList(catcolumns_);
      } else {
        return catcolumnsBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public int getCatcolumnsCount() {
      if (catcolumnsBuilder_ == null) {
        return catcolumns_.size();
      } else {
        return catcolumnsBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public DataFrameColCatPB getCatcolumns(int index) {
      if (catcolumnsBuilder_ == null) {
        return catcolumns_.get(index);
      } else {
        return catcolumnsBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder setCatcolumns(
        int index, DataFrameColCatPB value) {
      if (catcolumnsBuilder_ == null) {
        // null is rejected in list mode before the list is touched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureCatcolumnsIsMutable();
        catcolumns_.set(index, value);
        onChanged();
      } else {
        catcolumnsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder setCatcolumns(
        int index, DataFrameColCatPB.Builder builderForValue) {
      if (catcolumnsBuilder_ == null) {
        ensureCatcolumnsIsMutable();
        // The given builder is built now, so the stored element does not follow its later edits.
        catcolumns_.set(index, builderForValue.build());
        onChanged();
      } else {
        catcolumnsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder addCatcolumns(DataFrameColCatPB value) {
      if (catcolumnsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureCatcolumnsIsMutable();
        // Appends after ensuring ownership and notifies any parent.
        catcolumns_.add(value);
        onChanged();
      } else {
        catcolumnsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder addCatcolumns(
        int index, DataFrameColCatPB value) {
      if (catcolumnsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureCatcolumnsIsMutable();
        // Inserts at the index, shifting later elements right.
        catcolumns_.add(index, value);
        onChanged();
      } else {
        catcolumnsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder addCatcolumns(
        DataFrameColCatPB.Builder builderForValue) {
      if (catcolumnsBuilder_ == null) {
        ensureCatcolumnsIsMutable();
        catcolumns_.add(builderForValue.build());
        onChanged();
      } else {
        catcolumnsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder addCatcolumns(
        int index, DataFrameColCatPB.Builder builderForValue) {
      if (catcolumnsBuilder_ == null) {
        ensureCatcolumnsIsMutable();
        catcolumns_.add(index, builderForValue.build());
        onChanged();
      } else {
        catcolumnsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder addAllCatcolumns(
        Iterable<? extends DataFrameColCatPB> values) {
      if (catcolumnsBuilder_ == null) {
        ensureCatcolumnsIsMutable();
        // Appends all values in iteration order.
        AbstractMessageLite.Builder.addAll(
            values, catcolumns_);
        onChanged();
      } else {
        catcolumnsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder clearCatcolumns() {
      if (catcolumnsBuilder_ == null) {
        // Returns to the empty default in list mode; empties but keeps an existing field builder.
        catcolumns_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        catcolumnsBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public Builder removeCatcolumns(int index) {
      if (catcolumnsBuilder_ == null) {
        ensureCatcolumnsIsMutable();
        // Removes one element at an existing index, shifting later ones left.
        catcolumns_.remove(index);
        onChanged();
      } else {
        catcolumnsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public DataFrameColCatPB.Builder getCatcolumnsBuilder(
        int index) {
      // Forces field-builder mode and returns a live builder for the element.
      return getCatcolumnsFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public DataFrameColCatPBOrBuilder getCatcolumnsOrBuilder(
        int index) {
      if (catcolumnsBuilder_ == null) {
        return catcolumns_.get(index);  } else {
        return catcolumnsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public List<? extends DataFrameColCatPBOrBuilder> 
         getCatcolumnsOrBuilderList() {
      if (catcolumnsBuilder_ != null) {
        return catcolumnsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(catcolumns_);
      }
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public DataFrameColCatPB.Builder addCatcolumnsBuilder() {
      // Appends a default categorical column and returns its live builder.
      return getCatcolumnsFieldBuilder().addBuilder(
          DataFrameColCatPB.getDefaultInstance());
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public DataFrameColCatPB.Builder addCatcolumnsBuilder(
        int index) {
      return getCatcolumnsFieldBuilder().addBuilder(
          index, DataFrameColCatPB.getDefaultInstance());
    }
    /**
     * <pre>
     * categorical columns
     * </pre>
     *
     * <code>repeated .formats.DataFrameColCatPB catcolumns = 5;</code>
     */
    public List<DataFrameColCatPB.Builder> 
         getCatcolumnsBuilderList() {
      return getCatcolumnsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        DataFrameColCatPB, DataFrameColCatPB.Builder, DataFrameColCatPBOrBuilder> 
        getCatcolumnsFieldBuilder() {
      if (catcolumnsBuilder_ == null) {
        // Hands the current list, its ownership bit, the parent and the clean state to a new field
        // builder.
        catcolumnsBuilder_ = new RepeatedFieldBuilderV3<
            DataFrameColCatPB, DataFrameColCatPB.Builder, DataFrameColCatPBOrBuilder>(
                catcolumns_,
                ((bitField0_ & 0x00000004) != 0),
                getParentForChildren(),
                isClean());
        // Nulled so the field builder alone holds the categorical columns from now on.
        catcolumns_ = null;
      }
      return catcolumnsBuilder_;
    }

    /**
     * Same storage and caching rules as label_.
     */
    private Object spaceID_ = "";
    /**
     * <pre>
     * optional identifier of space
     * </pre>
     *
     * <code>string spaceID = 6;</code>
     * @return The spaceID.
     */
    public String getSpaceID() {
      Object ref = spaceID_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        spaceID_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * optional identifier of space
     * </pre>
     *
     * <code>string spaceID = 6;</code>
     * @return The bytes for spaceID.
     */
    public ByteString
        getSpaceIDBytes() {
      Object ref = spaceID_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        spaceID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * optional identifier of space
     * </pre>
     *
     * <code>string spaceID = 6;</code>
     * @param value The spaceID to set.
     * @return This builder for chaining.
     */
    public Builder setSpaceID(
        String value) {
      // null is rejected; the String is stored as given.
      if (value == null) { throw new NullPointerException(); }
      spaceID_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional identifier of space
     * </pre>
     *
     * <code>string spaceID = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearSpaceID() {

      // Resets to the default instance's spaceID.
      spaceID_ = getDefaultInstance().getSpaceID();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional identifier of space
     * </pre>
     *
     * <code>string spaceID = 6;</code>
     * @param value The bytes for spaceID to set.
     * @return This builder for chaining.
     */
    public Builder setSpaceIDBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);

      spaceID_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and caching rules as label_.
     */
    private Object graphID_ = "";
    /**
     * <pre>
     * optional identifier of data frame
     * </pre>
     *
     * <code>string graphID = 7;</code>
     * @return The graphID.
     */
    public String getGraphID() {
      Object ref = graphID_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        graphID_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * optional identifier of data frame
     * </pre>
     *
     * <code>string graphID = 7;</code>
     * @return The bytes for graphID.
     */
    public ByteString
        getGraphIDBytes() {
      Object ref = graphID_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        graphID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * optional identifier of data frame
     * </pre>
     *
     * <code>string graphID = 7;</code>
     * @param value The graphID to set.
     * @return This builder for chaining.
     */
    public Builder setGraphID(
        String value) {
      // null is rejected; the String is stored as given.
      if (value == null) { throw new NullPointerException(); }
      graphID_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional identifier of data frame
     * </pre>
     *
     * <code>string graphID = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearGraphID() {

      // Resets to the default instance's graphID.
      graphID_ = getDefaultInstance().getGraphID();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional identifier of data frame
     * </pre>
     *
     * <code>string graphID = 7;</code>
     * @param value The bytes for graphID to set.
     * @return This builder for chaining.
     */
    public Builder setGraphIDBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);

      graphID_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts false, the value that serialization leaves out.
     */
    private boolean update_ ;
    /**
     * <code>bool update = 8;</code>
     * @return The update.
     */
    @Override
    public boolean getUpdate() {
      return update_;
    }
    /**
     * <code>bool update = 8;</code>
     * @param value The update to set.
     * @return This builder for chaining.
     */
    public Builder setUpdate(boolean value) {

      // Setting false has the same effect on the output as clearUpdate, since false is never
      // written.
      update_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool update = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearUpdate() {

      // Resets the flag to its false default and notifies any parent.
      update_ = false;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces all unknown fields; it only delegates, narrowing the return type for chaining.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Adds to the existing unknown fields instead of replacing them.
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * A single empty message shared by everyone. toBuilder and mergeFrom compare against it by
   * reference to skip work.
   */
  private static final DataFramePB DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field holds its default.
    DEFAULT_INSTANCE = new DataFramePB();
  }

  public static DataFramePB getDefaultInstance() {
    // Returns the shared instance; it is immutable, so callers may keep and share it.
    return DEFAULT_INSTANCE;
  }

  private static final Parser<DataFramePB>
      PARSER = new AbstractParser<DataFramePB>() {
    @Override
    public DataFramePB parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each call runs the parsing constructor, which attaches the partial message to any parse
      // exception it throws.
      return new DataFramePB(input, extensionRegistry);
    }
  };

  public static Parser<DataFramePB> parser() {
    // Exposes the shared parser, for example to nested readMessage calls in other messages.
    return PARSER;
  }

  @Override
  public Parser<DataFramePB> getParserForType() {
    // Instance-level access to the same shared parser, for callers holding only a message.
    return PARSER;
  }

  @Override
  public DataFramePB getDefaultInstanceForType() {
    // Returns the same shared default as getDefaultInstance.
    return DEFAULT_INSTANCE;
  }

}
