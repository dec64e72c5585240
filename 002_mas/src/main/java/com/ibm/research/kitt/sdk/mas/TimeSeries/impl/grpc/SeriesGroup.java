/*
 * Holds one message that groups four repeated lists of time-series messages (numeric, categoric,
 * logical, temporal) with two string identifiers and a boolean flag, and converts it to and from
 * the protobuf wire format. Bytes enter through the static parseFrom methods, which pass them to
 * PARSER and then to the private stream constructor. Output leaves through writeTo, and
 * getSerializedSize computes and caches the size of that output. Instances are built with the
 * nested Builder, which collects values in mutable lists or per-field RepeatedFieldBuilderV3
 * objects and copies them into a new message in buildPartial. The bitField0_ bits in both the
 * parser and the Builder record which lists are private mutable copies, so shared lists are copied
 * before anything changes them.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

/**
 * Protobuf type {@code formats.SeriesGroup}
 */
public final class SeriesGroup extends
		com.google.protobuf.GeneratedMessageV3 implements
		SeriesGroupOrBuilder {
	private static final long serialVersionUID = 0;

	/**
	 * Plain text constant; no method in the class reads it, so it plays no part in parsing or
	 * serialization.
	 */
	public static final String COPYRIGHT = "\n"
			+ "\n"
			+ "Licensed Materials - Property of Acme\n"
			+ "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
			+ "(C) Copyright Acme Corp. 2021 All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";

	// Use SeriesGroup.newBuilder() to construct.
	private SeriesGroup(
			com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
		// Only Builder.buildPartial calls this constructor, and it then assigns every field of the
		// new instance directly, so nothing here sets the lists or strings.
		super(builder);
	}

	/**
	 * Starts every field at its proto3 default: the shared immutable empty list, empty strings,
	 * and update_ left false by Java's field default. DEFAULT_INSTANCE and the parsing constructor
	 * both begin from this state.
	 */
	private SeriesGroup() {
		numericSeries_ = java.util.Collections.emptyList();
		categoricSeries_ = java.util.Collections.emptyList();
		logicalSeries_ = java.util.Collections.emptyList();
		temporalSeries_ = java.util.Collections.emptyList();
		spaceID_ = "";
		graphID_ = "";
	}

	@java.lang.Override
	protected Object newInstance(
			UnusedPrivateParameter unused) {
		// Gives the protobuf runtime a blank instance in the same default state as
		// DEFAULT_INSTANCE.
		return new SeriesGroup();
	}

	@java.lang.Override
	public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
		// Returns the tags the parser did not recognise. writeTo appends them after the known
		// fields, so they survive a parse and re-serialise round trip.
		return this.unknownFields;
	}

	private SeriesGroup(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		// this() first puts every field at its default, so any field absent from the input keeps
		// its default value.
		this();
		// A null registry is rejected up front, before any byte is read.
		if (extensionRegistry == null) {
			throw new java.lang.NullPointerException();
		}
		// Bits 0x1, 0x2, 0x4 and 0x8 mark whether the numeric, categoric, logical or temporal list
		// has been replaced by a fresh ArrayList during this parse. The finally block wraps only
		// those lists.
		int mutable_bitField0_ = 0;
		// Collects fields whose tags this message does not define, so they can be written back out
		// unchanged.
		com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
				.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 at the end of the input, which ends the loop through case 0.
				// Each tag is the field number shifted left three bits plus the wire type. For
				// example, 10 = 1 << 3 | 2 is numeric_series as a length-delimited message, and 56
				// = 7 << 3 | 0 is update as a varint.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				case 10: {
					// The first numeric_series element replaces the shared empty list with a new
					// ArrayList. Later elements append to it, so repeated occurrences of tag 10
					// accumulate in input order.
					if (!((mutable_bitField0_ & 0x00000001) != 0)) {
						numericSeries_ = new java.util.ArrayList<TimeSeriesNumericPB>();
						mutable_bitField0_ |= 0x00000001;
					}
					// Each element is parsed as a nested message with the same extension registry.
					numericSeries_.add(input.readMessage(
							TimeSeriesNumericPB.parser(), extensionRegistry));
					break;
				}
				case 18: {
					// Same accumulate-in-order pattern for tag 18 (field 2, categoric_series),
					// tracked by bit 0x2.
					if (!((mutable_bitField0_ & 0x00000002) != 0)) {
						categoricSeries_ = new java.util.ArrayList<TimeSeriesCategoricPB>();
						mutable_bitField0_ |= 0x00000002;
					}
					categoricSeries_.add(input.readMessage(
							TimeSeriesCategoricPB.parser(), extensionRegistry));
					break;
				}
				case 26: {
					// Same pattern for tag 26 (field 3, logical_series), tracked by bit 0x4.
					if (!((mutable_bitField0_ & 0x00000004) != 0)) {
						logicalSeries_ = new java.util.ArrayList<TimeSeriesLogicalPB>();
						mutable_bitField0_ |= 0x00000004;
					}
					logicalSeries_.add(input.readMessage(
							TimeSeriesLogicalPB.parser(), extensionRegistry));
					break;
				}
				case 34: {
					// Same pattern for tag 34 (field 4, temporal_series), tracked by bit 0x8.
					if (!((mutable_bitField0_ & 0x00000008) != 0)) {
						temporalSeries_ = new java.util.ArrayList<TimeSeriesTemporalPB>();
						mutable_bitField0_ |= 0x00000008;
					}
					temporalSeries_.add(input.readMessage(
							TimeSeriesTemporalPB.parser(), extensionRegistry));
					break;
				}
				case 42: {
					// Tag 42 is field 5, length-delimited. readStringRequireUtf8 fails on bytes
					// that are not valid UTF-8, so after parsing spaceID_ holds a String. If the
					// tag appears more than once, the last value wins.
					String s = input.readStringRequireUtf8();
					spaceID_ = s;
					break;
				}
				case 50: {
					// Tag 50 is field 6 and is read like spaceID; again the last occurrence wins.
					String s = input.readStringRequireUtf8();
					graphID_ = s;
					break;
				}
				case 56: {
					// Tag 56 is field 7 as a varint; a repeated tag overwrites the earlier value.
					update_ = input.readBool();
					break;
				}
				default: {
					// Unknown tags are stored in unknownFields. If parseUnknownField returns false
					// (an end-group tag), the loop stops without an error.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				}
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			// The partly filled message is attached to the exception, so callers such as
			// Builder.mergeFrom can still merge what was read before the failure.
			throw e.setUnfinishedMessage(this);
		} catch (com.google.protobuf.UninitializedMessageException e) {
			// Converted to the same exception type as other parse errors, again carrying the
			// partial message.
			throw e.asInvalidProtocolBufferException().setUnfinishedMessage(
					this);
		} catch (java.io.IOException e) {
			// Any other I/O failure is wrapped, so this constructor only throws
			// InvalidProtocolBufferException.
			throw new com.google.protobuf.InvalidProtocolBufferException(e)
					.setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so the message handed out, whether complete or
			// partial, does not expose a mutable list. Lists whose bit is clear are still the
			// immutable empty list from this().
			if (((mutable_bitField0_ & 0x00000001) != 0)) {
				numericSeries_ = java.util.Collections
						.unmodifiableList(numericSeries_);
			}
			if (((mutable_bitField0_ & 0x00000002) != 0)) {
				categoricSeries_ = java.util.Collections
						.unmodifiableList(categoricSeries_);
			}
			if (((mutable_bitField0_ & 0x00000004) != 0)) {
				logicalSeries_ = java.util.Collections
						.unmodifiableList(logicalSeries_);
			}
			if (((mutable_bitField0_ & 0x00000008) != 0)) {
				temporalSeries_ = java.util.Collections
						.unmodifiableList(temporalSeries_);
			}
			// Turns the collected unknown fields into the instance's fixed set, again on both
			// success and failure.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
		// Schema descriptor for this message type. hashCode also mixes its hash into every result.
		return TimeSeriesSchemaPB.internal_static_formats_SeriesGroup_descriptor;
	}

	@java.lang.Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		// Descriptor-driven access, such as setField and getField on the Builder, goes through
		// this table. The table is made ready for this message and its Builder before it is
		// returned.
		return TimeSeriesSchemaPB.internal_static_formats_SeriesGroup_fieldAccessorTable
				.ensureFieldAccessorsInitialized(SeriesGroup.class,
						Builder.class);
	}

	/**
	 * Field numbers match the tags used by the parser and by writeTo, and hashCode mixes them in
	 * as well.
	 */
	public static final int NUMERIC_SERIES_FIELD_NUMBER = 1;
	/**
	 * The getters return this list itself. The parser and Builder.buildPartial wrap it as
	 * unmodifiable or leave it as the empty constant before it lands here, so callers cannot
	 * change the message through it.
	 */
	private java.util.List<TimeSeriesNumericPB> numericSeries_;

	/**
	 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
	 */
	public java.util.List<TimeSeriesNumericPB> getNumericSeriesList() {
		return numericSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
	 */
	public java.util.List<? extends TimeSeriesNumericPBOrBuilder> getNumericSeriesOrBuilderList() {
		// Returns the same list as getNumericSeriesList. The wildcard type lets the OrBuilder view
		// share it without copying.
		return numericSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
	 */
	public int getNumericSeriesCount() {
		return numericSeries_.size();
	}

	/**
	 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
	 */
	public TimeSeriesNumericPB getNumericSeries(int index) {
		// As with List.get, an index outside 0 to count-1 throws IndexOutOfBoundsException.
		return numericSeries_.get(index);
	}

	/**
	 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
	 */
	public TimeSeriesNumericPBOrBuilder getNumericSeriesOrBuilder(int index) {
		return numericSeries_.get(index);
	}

	public static final int CATEGORIC_SERIES_FIELD_NUMBER = 2;
	/**
	 * Categoric counterpart of numericSeries_, with the same sharing rules and getters.
	 */
	private java.util.List<TimeSeriesCategoricPB> categoricSeries_;

	/**
	 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
	 * </code>
	 */
	public java.util.List<TimeSeriesCategoricPB> getCategoricSeriesList() {
		return categoricSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
	 * </code>
	 */
	public java.util.List<? extends TimeSeriesCategoricPBOrBuilder> getCategoricSeriesOrBuilderList() {
		return categoricSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
	 * </code>
	 */
	public int getCategoricSeriesCount() {
		return categoricSeries_.size();
	}

	/**
	 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
	 * </code>
	 */
	public TimeSeriesCategoricPB getCategoricSeries(int index) {
		return categoricSeries_.get(index);
	}

	/**
	 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
	 * </code>
	 */
	public TimeSeriesCategoricPBOrBuilder getCategoricSeriesOrBuilder(
			int index) {
		return categoricSeries_.get(index);
	}

	public static final int LOGICAL_SERIES_FIELD_NUMBER = 3;
	/**
	 * Logical counterpart of numericSeries_, filled from tag 26.
	 */
	private java.util.List<TimeSeriesLogicalPB> logicalSeries_;

	/**
	 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
	 */
	public java.util.List<TimeSeriesLogicalPB> getLogicalSeriesList() {
		return logicalSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
	 */
	public java.util.List<? extends TimeSeriesLogicalPBOrBuilder> getLogicalSeriesOrBuilderList() {
		return logicalSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
	 */
	public int getLogicalSeriesCount() {
		return logicalSeries_.size();
	}

	/**
	 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
	 */
	public TimeSeriesLogicalPB getLogicalSeries(int index) {
		return logicalSeries_.get(index);
	}

	/**
	 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
	 */
	public TimeSeriesLogicalPBOrBuilder getLogicalSeriesOrBuilder(int index) {
		return logicalSeries_.get(index);
	}

	public static final int TEMPORAL_SERIES_FIELD_NUMBER = 4;
	/**
	 * Temporal counterpart of numericSeries_, filled from tag 34.
	 */
	private java.util.List<TimeSeriesTemporalPB> temporalSeries_;

	/**
	 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
	 */
	public java.util.List<TimeSeriesTemporalPB> getTemporalSeriesList() {
		return temporalSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
	 */
	public java.util.List<? extends TimeSeriesTemporalPBOrBuilder> getTemporalSeriesOrBuilderList() {
		return temporalSeries_;
	}

	/**
	 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
	 */
	public int getTemporalSeriesCount() {
		return temporalSeries_.size();
	}

	/**
	 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
	 */
	public TimeSeriesTemporalPB getTemporalSeries(int index) {
		return temporalSeries_.get(index);
	}

	/**
	 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
	 */
	public TimeSeriesTemporalPBOrBuilder getTemporalSeriesOrBuilder(int index) {
		return temporalSeries_.get(index);
	}

	public static final int SPACEID_FIELD_NUMBER = 5;
	/**
	 * Holds either a String or a UTF-8 ByteString. It is volatile so that a cached conversion
	 * written by one thread is seen whole by others. The parser stores a String, while a Builder
	 * that received setSpaceIDBytes passes a ByteString through.
	 */
	private volatile Object spaceID_;

	/**
	 * <code>string spaceID = 5;</code>
	 */
	public String getSpaceID() {
		// A ByteString is converted once and the resulting String replaces it in the field. For
		// example, a ByteString holding the UTF-8 bytes of "ab" becomes "ab", and later calls take
		// the first branch.
		Object ref = spaceID_;
		if (ref instanceof String) {
			return(String) ref;
		} else {
			com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
			String s = bs.toStringUtf8();
			spaceID_ = s;
			return s;
		}
	}

	/**
	 * <code>string spaceID = 5;</code>
	 */
	public com.google.protobuf.ByteString getSpaceIDBytes() {
		// Works in the reverse direction: a String is encoded once and the ByteString is cached.
		// The field therefore switches form depending on which getter ran last, and both forms
		// stand for the same text.
		Object ref = spaceID_;
		if (ref instanceof String) {
			com.google.protobuf.ByteString b = com.google.protobuf.ByteString
					.copyFromUtf8((String) ref);
			spaceID_ = b;
			return b;
		} else {
			return(com.google.protobuf.ByteString) ref;
		}
	}

	public static final int GRAPHID_FIELD_NUMBER = 6;
	/**
	 * Same dual String/ByteString storage and lazy conversion as spaceID_.
	 */
	private volatile Object graphID_;

	/**
	 * <code>string graphID = 6;</code>
	 */
	public String getGraphID() {
		Object ref = graphID_;
		if (ref instanceof String) {
			return(String) ref;
		} else {
			com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
			String s = bs.toStringUtf8();
			graphID_ = s;
			return s;
		}
	}

	/**
	 * <code>string graphID = 6;</code>
	 */
	public com.google.protobuf.ByteString getGraphIDBytes() {
		Object ref = graphID_;
		if (ref instanceof String) {
			com.google.protobuf.ByteString b = com.google.protobuf.ByteString
					.copyFromUtf8((String) ref);
			graphID_ = b;
			return b;
		} else {
			return(com.google.protobuf.ByteString) ref;
		}
	}

	public static final int UPDATE_FIELD_NUMBER = 7;
	/**
	 * Defaults to false; writeTo omits it when it is false.
	 */
	private boolean update_;

	/**
	 * <code>bool update = 7;</code>
	 */
	public boolean getUpdate() {
		return update_;
	}

	/**
	 * -1 means not yet checked and 1 means initialized; the code here only ever stores 1.
	 */
	private byte memoizedIsInitialized = -1;

	@java.lang.Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1)
			return true;
		if (isInitialized == 0)
			return false;

		// No field of this message is required, so the first check records success and every later
		// call returns at the first branch.
		memoizedIsInitialized = 1;
		return true;
	}

	@java.lang.Override
	public void writeTo(com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException {
		// Fields are written in field-number order, 1 to 7. Each list element becomes its own
		// length-delimited entry with the field's tag, so a list of three numeric series produces
		// three field-1 entries.
		for (int i = 0; i < numericSeries_.size(); i++) {
			output.writeMessage(1, numericSeries_.get(i));
		}
		for (int i = 0; i < categoricSeries_.size(); i++) {
			output.writeMessage(2, categoricSeries_.get(i));
		}
		for (int i = 0; i < logicalSeries_.size(); i++) {
			output.writeMessage(3, logicalSeries_.get(i));
		}
		for (int i = 0; i < temporalSeries_.size(); i++) {
			output.writeMessage(4, temporalSeries_.get(i));
		}
		// Proto3 default values are not written: an empty string or a false update adds no bytes,
		// and on reading, the defaults from this() fill them back in.
		if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(spaceID_)) {
			com.google.protobuf.GeneratedMessageV3.writeString(output, 5,
					spaceID_);
		}
		if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(graphID_)) {
			com.google.protobuf.GeneratedMessageV3.writeString(output, 6,
					graphID_);
		}
		if (update_ != false) {
			output.writeBool(7, update_);
		}
		// Unknown fields kept from parsing are written last, after every known field.
		unknownFields.writeTo(output);
	}

	@java.lang.Override
	public int getSerializedSize() {
		// memoizedSize starts at -1, and the computed size is cached. Apart from switching a
		// string between String and ByteString form, which leaves the encoded bytes the same,
		// nothing in the class changes a built message, so the cached value stays correct.
		int size = memoizedSize;
		if (size != -1)
			return size;

		size = 0;
		// This must match writeTo field for field: every skip or write there needs a matching skip
		// or size term here, or the cached size would disagree with the bytes actually written.
		for (int i = 0; i < numericSeries_.size(); i++) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, numericSeries_.get(i));
		}
		for (int i = 0; i < categoricSeries_.size(); i++) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(2, categoricSeries_.get(i));
		}
		for (int i = 0; i < logicalSeries_.size(); i++) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(3, logicalSeries_.get(i));
		}
		for (int i = 0; i < temporalSeries_.size(); i++) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(4, temporalSeries_.get(i));
		}
		if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(spaceID_)) {
			size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5,
					spaceID_);
		}
		if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(graphID_)) {
			size += com.google.protobuf.GeneratedMessageV3.computeStringSize(6,
					graphID_);
		}
		if (update_ != false) {
			size += com.google.protobuf.CodedOutputStream.computeBoolSize(7,
					update_);
		}
		size += unknownFields.getSerializedSize();
		memoizedSize = size;
		return size;
	}

	@java.lang.Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		// An object that is not a SeriesGroup goes to the base class comparison rather than being
		// rejected here.
		if (!(obj instanceof SeriesGroup)) {
			return super.equals(obj);
		}
		SeriesGroup other = (SeriesGroup) obj;

		// Lists compare element by element in order, so the same series in a different order makes
		// two messages unequal.
		if (!getNumericSeriesList().equals(other.getNumericSeriesList()))
			return false;
		if (!getCategoricSeriesList().equals(other.getCategoricSeriesList()))
			return false;
		if (!getLogicalSeriesList().equals(other.getLogicalSeriesList()))
			return false;
		if (!getTemporalSeriesList().equals(other.getTemporalSeriesList()))
			return false;
		// Strings compare as decoded text through the getters. A message holding a String and
		// another holding the equal ByteString therefore still match.
		if (!getSpaceID().equals(other.getSpaceID()))
			return false;
		if (!getGraphID().equals(other.getGraphID()))
			return false;
		if (getUpdate() != other.getUpdate())
			return false;
		// Unknown fields count too: two messages that differ only in unrecognised tags are not
		// equal.
		if (!unknownFields.equals(other.unknownFields))
			return false;
		return true;
	}

	@java.lang.Override
	public int hashCode() {
		// 0 marks the hash as not yet computed; once computed, the result is cached in
		// memoizedHashCode.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		// Starts from 41 and mixes in the descriptor, then each field as 37 * hash + field number
		// followed by 53 * hash + value hash. Empty lists are skipped entirely, while the two
		// strings and the flag are always mixed in. Messages that are equal by equals have equal
		// lists, strings, flags and unknown fields, so they reach the same value.
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		if (getNumericSeriesCount() > 0) {
			hash = (37 * hash) + NUMERIC_SERIES_FIELD_NUMBER;
			hash = (53 * hash) + getNumericSeriesList().hashCode();
		}
		if (getCategoricSeriesCount() > 0) {
			hash = (37 * hash) + CATEGORIC_SERIES_FIELD_NUMBER;
			hash = (53 * hash) + getCategoricSeriesList().hashCode();
		}
		if (getLogicalSeriesCount() > 0) {
			hash = (37 * hash) + LOGICAL_SERIES_FIELD_NUMBER;
			hash = (53 * hash) + getLogicalSeriesList().hashCode();
		}
		if (getTemporalSeriesCount() > 0) {
			hash = (37 * hash) + TEMPORAL_SERIES_FIELD_NUMBER;
			hash = (53 * hash) + getTemporalSeriesList().hashCode();
		}
		hash = (37 * hash) + SPACEID_FIELD_NUMBER;
		hash = (53 * hash) + getSpaceID().hashCode();
		hash = (37 * hash) + GRAPHID_FIELD_NUMBER;
		hash = (53 * hash) + getGraphID().hashCode();
		hash = (37 * hash) + UPDATE_FIELD_NUMBER;
		// hashBoolean turns the flag into an int so it can be mixed like the other values.
		hash = (53 * hash) + com.google.protobuf.Internal
				.hashBoolean(getUpdate());
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Each parseFrom overload delegates to PARSER, which runs the stream constructor. The
	 * ByteBuffer, ByteString and byte-array forms report malformed input as
	 * InvalidProtocolBufferException.
	 */
	public static SeriesGroup parseFrom(java.nio.ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SeriesGroup parseFrom(java.nio.ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SeriesGroup parseFrom(com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SeriesGroup parseFrom(com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SeriesGroup parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SeriesGroup parseFrom(byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SeriesGroup parseFrom(java.io.InputStream input)
			throws java.io.IOException {
		// The stream forms go through parseWithIOException, so I/O errors from the stream reach
		// the caller as IOException.
		return com.google.protobuf.GeneratedMessageV3.parseWithIOException(
				PARSER, input);
	}

	public static SeriesGroup parseFrom(java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageV3.parseWithIOException(
				PARSER, input, extensionRegistry);
	}

	public static SeriesGroup parseDelimitedFrom(java.io.InputStream input)
			throws java.io.IOException {
		// Reads a varint length prefix and then that many bytes of message. Several messages can
		// therefore be read one after another from one stream.
		return com.google.protobuf.GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
	}

	public static SeriesGroup parseDelimitedFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}

	public static SeriesGroup parseFrom(
			com.google.protobuf.CodedInputStream input) throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageV3.parseWithIOException(
				PARSER, input);
	}

	public static SeriesGroup parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageV3.parseWithIOException(
				PARSER, input, extensionRegistry);
	}

	@java.lang.Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	public static Builder newBuilder() {
		// toBuilder on DEFAULT_INSTANCE yields an empty Builder with nothing merged into it.
		return DEFAULT_INSTANCE.toBuilder();
	}

	public static Builder newBuilder(SeriesGroup prototype) {
		// Copies the prototype's fields into a fresh Builder; the prototype itself is not changed.
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	@java.lang.Override
	public Builder toBuilder() {
		// Merging the default instance would add nothing, so that case skips mergeFrom. Any other
		// message starts a Builder holding its values.
		return this == DEFAULT_INSTANCE ? new Builder() : new Builder()
				.mergeFrom(this);
	}

	@java.lang.Override
	protected Builder newBuilderForType(
			com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
		// A Builder with a parent reports its changes upward through onChanged, which keeps an
		// enclosing builder informed when this one is nested.
		Builder builder = new Builder(parent);
		return builder;
	}

	/**
	 * Protobuf type {@code formats.SeriesGroup}
	 */
	public static final class Builder
			extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
			implements
			SeriesGroupOrBuilder {
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return TimeSeriesSchemaPB.internal_static_formats_SeriesGroup_descriptor;
		}

		@java.lang.Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return TimeSeriesSchemaPB.internal_static_formats_SeriesGroup_fieldAccessorTable
					.ensureFieldAccessorsInitialized(SeriesGroup.class,
							Builder.class);
		}

		private Builder() {
			// Both constructors call this, so a Builder is in the same list or field-builder mode
			// whichever way it was created.
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			// When the runtime flag is set, every repeated field switches to its
			// RepeatedFieldBuilderV3 at once, instead of on the first call that needs one.
			if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
				getNumericSeriesFieldBuilder();
				getCategoricSeriesFieldBuilder();
				getLogicalSeriesFieldBuilder();
				getTemporalSeriesFieldBuilder();
			}
		}

		@java.lang.Override
		public Builder clear() {
			super.clear();
			// A field with an active RepeatedFieldBuilderV3 is cleared in place and keeps builder
			// mode. Otherwise the list goes back to the shared empty list and its bit is cleared,
			// so the next add makes a new ArrayList.
			if (numericSeriesBuilder_ == null) {
				numericSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
			} else {
				numericSeriesBuilder_.clear();
			}
			if (categoricSeriesBuilder_ == null) {
				categoricSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000002);
			} else {
				categoricSeriesBuilder_.clear();
			}
			if (logicalSeriesBuilder_ == null) {
				logicalSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);
			} else {
				logicalSeriesBuilder_.clear();
			}
			if (temporalSeriesBuilder_ == null) {
				temporalSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
			} else {
				temporalSeriesBuilder_.clear();
			}
			// The strings and the flag return to their defaults, which writeTo would omit.
			spaceID_ = "";

			graphID_ = "";

			update_ = false;

			return this;
		}

		@java.lang.Override
		public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
			return TimeSeriesSchemaPB.internal_static_formats_SeriesGroup_descriptor;
		}

		@java.lang.Override
		public SeriesGroup getDefaultInstanceForType() {
			return SeriesGroup.getDefaultInstance();
		}

		@java.lang.Override
		public SeriesGroup build() {
			// buildPartial does the copying. isInitialized on the result returns true in this
			// class, so this check does not throw for a SeriesGroup.
			SeriesGroup result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@java.lang.Override
		public SeriesGroup buildPartial() {
			SeriesGroup result = new SeriesGroup(this);
			int from_bitField0_ = bitField0_;
			// In list mode the current list is frozen and its bit is cleared before it is shared
			// with the result. For example, after two addNumericSeries calls the bit is set and
			// the list is an ArrayList of two. It is wrapped as unmodifiable and given to result,
			// and the next add on this Builder copies it into a new ArrayList, leaving result
			// untouched.
			if (numericSeriesBuilder_ == null) {
				if (((bitField0_ & 0x00000001) != 0)) {
					numericSeries_ = java.util.Collections
							.unmodifiableList(numericSeries_);
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				result.numericSeries_ = numericSeries_;
			} else {
				// In field-builder mode, the field builder produces the list for the result.
				result.numericSeries_ = numericSeriesBuilder_.build();
			}
			if (categoricSeriesBuilder_ == null) {
				if (((bitField0_ & 0x00000002) != 0)) {
					categoricSeries_ = java.util.Collections
							.unmodifiableList(categoricSeries_);
					bitField0_ = (bitField0_ & ~0x00000002);
				}
				result.categoricSeries_ = categoricSeries_;
			} else {
				result.categoricSeries_ = categoricSeriesBuilder_.build();
			}
			if (logicalSeriesBuilder_ == null) {
				if (((bitField0_ & 0x00000004) != 0)) {
					logicalSeries_ = java.util.Collections
							.unmodifiableList(logicalSeries_);
					bitField0_ = (bitField0_ & ~0x00000004);
				}
				result.logicalSeries_ = logicalSeries_;
			} else {
				result.logicalSeries_ = logicalSeriesBuilder_.build();
			}
			if (temporalSeriesBuilder_ == null) {
				if (((bitField0_ & 0x00000008) != 0)) {
					temporalSeries_ = java.util.Collections
							.unmodifiableList(temporalSeries_);
					bitField0_ = (bitField0_ & ~0x00000008);
				}
				result.temporalSeries_ = temporalSeries_;
			} else {
				result.temporalSeries_ = temporalSeriesBuilder_.build();
			}
			// Strings are copied as stored, String or ByteString; the message's getters convert
			// them lazily.
			result.spaceID_ = spaceID_;
			result.graphID_ = graphID_;
			result.update_ = update_;
			onBuilt();
			return result;
		}

		@java.lang.Override
		public Builder clone() {
			return super.clone();
		}

		@java.lang.Override
		public Builder setField(
				com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
			// These overrides only narrow the return type to Builder so that calls can chain; the
			// behaviour comes from the base class.
			return super.setField(field, value);
		}

		@java.lang.Override
		public Builder clearField(
				com.google.protobuf.Descriptors.FieldDescriptor field) {
			return super.clearField(field);
		}

		@java.lang.Override
		public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof) {
			return super.clearOneof(oneof);
		}

		@java.lang.Override
		public Builder setRepeatedField(
				com.google.protobuf.Descriptors.FieldDescriptor field, int index,
				Object value) {
			return super.setRepeatedField(field, index, value);
		}

		@java.lang.Override
		public Builder addRepeatedField(
				com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
			return super.addRepeatedField(field, value);
		}

		@java.lang.Override
		public Builder mergeFrom(com.google.protobuf.Message other) {
			// A SeriesGroup takes the typed merge below. Any other Message goes through the base
			// class's descriptor-driven merge.
			if (other instanceof SeriesGroup) {
				return mergeFrom((SeriesGroup) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(SeriesGroup other) {
			// Merging the default instance does nothing; the check is by identity.
			if (other == SeriesGroup.getDefaultInstance())
				return this;
			if (numericSeriesBuilder_ == null) {
				// For each list, an empty incoming list changes nothing. If this Builder's list is
				// empty, it shares other's unmodifiable list and clears the bit, so a later edit
				// copies first. Otherwise it copies into a mutable list and appends, keeping this
				// Builder's elements first. For example, [a] merged with [b, c] gives [a, b, c].
				if (!other.numericSeries_.isEmpty()) {
					if (numericSeries_.isEmpty()) {
						numericSeries_ = other.numericSeries_;
						bitField0_ = (bitField0_ & ~0x00000001);
					} else {
						ensureNumericSeriesIsMutable();
						numericSeries_.addAll(other.numericSeries_);
					}
					onChanged();
				}
			} else {
				// In field-builder mode, an empty field builder is disposed of and replaced by
				// other's list, shared as above. The field builder is recreated only if the
				// runtime flag requires it. A non-empty field builder appends other's messages
				// after its own.
				if (!other.numericSeries_.isEmpty()) {
					if (numericSeriesBuilder_.isEmpty()) {
						numericSeriesBuilder_.dispose();
						numericSeriesBuilder_ = null;
						numericSeries_ = other.numericSeries_;
						bitField0_ = (bitField0_ & ~0x00000001);
						numericSeriesBuilder_
								= com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
										? getNumericSeriesFieldBuilder()
										: null;
					} else {
						numericSeriesBuilder_.addAllMessages(other.numericSeries_);
					}
				}
			}
			// Same merge rules for categoric_series, using bit 0x2.
			if (categoricSeriesBuilder_ == null) {
				if (!other.categoricSeries_.isEmpty()) {
					if (categoricSeries_.isEmpty()) {
						categoricSeries_ = other.categoricSeries_;
						bitField0_ = (bitField0_ & ~0x00000002);
					} else {
						ensureCategoricSeriesIsMutable();
						categoricSeries_.addAll(other.categoricSeries_);
					}
					onChanged();
				}
			} else {
				if (!other.categoricSeries_.isEmpty()) {
					if (categoricSeriesBuilder_.isEmpty()) {
						categoricSeriesBuilder_.dispose();
						categoricSeriesBuilder_ = null;
						categoricSeries_ = other.categoricSeries_;
						bitField0_ = (bitField0_ & ~0x00000002);
						categoricSeriesBuilder_
								= com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
										? getCategoricSeriesFieldBuilder()
										: null;
					} else {
						categoricSeriesBuilder_.addAllMessages(other.categoricSeries_);
					}
				}
			}
			// Same merge rules for logical_series, using bit 0x4.
			if (logicalSeriesBuilder_ == null) {
				if (!other.logicalSeries_.isEmpty()) {
					if (logicalSeries_.isEmpty()) {
						logicalSeries_ = other.logicalSeries_;
						bitField0_ = (bitField0_ & ~0x00000004);
					} else {
						ensureLogicalSeriesIsMutable();
						logicalSeries_.addAll(other.logicalSeries_);
					}
					onChanged();
				}
			} else {
				if (!other.logicalSeries_.isEmpty()) {
					if (logicalSeriesBuilder_.isEmpty()) {
						logicalSeriesBuilder_.dispose();
						logicalSeriesBuilder_ = null;
						logicalSeries_ = other.logicalSeries_;
						bitField0_ = (bitField0_ & ~0x00000004);
						logicalSeriesBuilder_
								= com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
										? getLogicalSeriesFieldBuilder()
										: null;
					} else {
						logicalSeriesBuilder_.addAllMessages(other.logicalSeries_);
					}
				}
			}
			// Same merge rules for temporal_series, using bit 0x8.
			if (temporalSeriesBuilder_ == null) {
				if (!other.temporalSeries_.isEmpty()) {
					if (temporalSeries_.isEmpty()) {
						temporalSeries_ = other.temporalSeries_;
						bitField0_ = (bitField0_ & ~0x00000008);
					} else {
						ensureTemporalSeriesIsMutable();
						temporalSeries_.addAll(other.temporalSeries_);
					}
					onChanged();
				}
			} else {
				if (!other.temporalSeries_.isEmpty()) {
					if (temporalSeriesBuilder_.isEmpty()) {
						temporalSeriesBuilder_.dispose();
						temporalSeriesBuilder_ = null;
						temporalSeries_ = other.temporalSeries_;
						bitField0_ = (bitField0_ & ~0x00000008);
						temporalSeriesBuilder_
								= com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
										? getTemporalSeriesFieldBuilder()
										: null;
					} else {
						temporalSeriesBuilder_.addAllMessages(other.temporalSeries_);
					}
				}
			}
			// Strings are overwritten only when other's value is non-empty, so a merge cannot
			// clear a string already set here. The raw String or ByteString is copied as it is.
			if (!other.getSpaceID().isEmpty()) {
				spaceID_ = other.spaceID_;
				onChanged();
			}
			if (!other.getGraphID().isEmpty()) {
				graphID_ = other.graphID_;
				onChanged();
			}
			// Likewise, a merge can only set update to true; a false in other leaves this
			// Builder's value as it was.
			if (other.getUpdate() != false) {
				setUpdate(other.getUpdate());
			}
			// Unknown fields from other are merged in, and onChanged runs once more even when
			// nothing else changed.
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		@java.lang.Override
		public final boolean isInitialized() {
			// No field is required, so a Builder is always ready to build.
			return true;
		}

		@java.lang.Override
		public Builder mergeFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			SeriesGroup parsedMessage = null;
			try {
				// parsePartialFrom runs the parsing constructor without an initialization check.
				parsedMessage = PARSER
						.parsePartialFrom(input, extensionRegistry);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// On a parse error, the partial message carried by the exception is kept, and the
				// finally block merges it before the error propagates. Fields read before the
				// failure therefore stay in this Builder.
				parsedMessage = (SeriesGroup) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * A set bit (0x1 to 0x8) means the matching list is a private ArrayList this Builder may
		 * change. A clear bit means the list may be shared (the empty constant, another message's
		 * list, or one given to a built message) and must be copied before any change.
		 */
		private int bitField0_;

		/**
		 * Used while numericSeriesBuilder_ is null. Once the field builder exists, this is set to
		 * null and all access goes through the field builder.
		 */
		private java.util.List<TimeSeriesNumericPB> numericSeries_
				= java.util.Collections.emptyList();

		private void ensureNumericSeriesIsMutable() {
			// Copy-on-write: the first change after sharing copies the list into a new ArrayList
			// and sets bit 0x1, and later changes reuse that copy.
			if (!((bitField0_ & 0x00000001) != 0)) {
				numericSeries_ = new java.util.ArrayList<TimeSeriesNumericPB>(
						numericSeries_);
				bitField0_ |= 0x00000001;
			}
		}

		/**
		 * Created lazily by getNumericSeriesFieldBuilder. A non-null value means field-builder
		 * mode for numeric_series, and every accessor below branches on it.
		 */
		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesNumericPB, TimeSeriesNumericPB.Builder, TimeSeriesNumericPBOrBuilder> numericSeriesBuilder_;

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public java.util.List<TimeSeriesNumericPB> getNumericSeriesList() {
			if (numericSeriesBuilder_ == null) {
				// Returns a read-only view, so callers cannot get around
				// ensureNumericSeriesIsMutable and the bit it maintains.
				return java.util.Collections.unmodifiableList(numericSeries_);
			} else {
				return numericSeriesBuilder_.getMessageList();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public int getNumericSeriesCount() {
			if (numericSeriesBuilder_ == null) {
				return numericSeries_.size();
			} else {
				return numericSeriesBuilder_.getCount();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public TimeSeriesNumericPB getNumericSeries(int index) {
			if (numericSeriesBuilder_ == null) {
				return numericSeries_.get(index);
			} else {
				return numericSeriesBuilder_.getMessage(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder setNumericSeries(
				int index, TimeSeriesNumericPB value) {
			if (numericSeriesBuilder_ == null) {
				// In list mode a null value is rejected here; in field-builder mode the value goes
				// straight to setMessage.
				if (value == null) {
					throw new NullPointerException();
				}
				ensureNumericSeriesIsMutable();
				numericSeries_.set(index, value);
				onChanged();
			} else {
				numericSeriesBuilder_.setMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder setNumericSeries(
				int index, TimeSeriesNumericPB.Builder builderForValue) {
			if (numericSeriesBuilder_ == null) {
				ensureNumericSeriesIsMutable();
				// The nested builder is built at once, so later changes to builderForValue do not
				// reach this list. A null builderForValue fails at the build() call.
				numericSeries_.set(index, builderForValue.build());
				onChanged();
			} else {
				numericSeriesBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder addNumericSeries(TimeSeriesNumericPB value) {
			if (numericSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureNumericSeriesIsMutable();
				numericSeries_.add(value);
				onChanged();
			} else {
				numericSeriesBuilder_.addMessage(value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder addNumericSeries(
				int index, TimeSeriesNumericPB value) {
			if (numericSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureNumericSeriesIsMutable();
				// Inserts at index and shifts later elements. An index equal to the current size
				// appends.
				numericSeries_.add(index, value);
				onChanged();
			} else {
				numericSeriesBuilder_.addMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder addNumericSeries(
				TimeSeriesNumericPB.Builder builderForValue) {
			if (numericSeriesBuilder_ == null) {
				ensureNumericSeriesIsMutable();
				numericSeries_.add(builderForValue.build());
				onChanged();
			} else {
				numericSeriesBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder addNumericSeries(
				int index, TimeSeriesNumericPB.Builder builderForValue) {
			if (numericSeriesBuilder_ == null) {
				ensureNumericSeriesIsMutable();
				numericSeries_.add(index, builderForValue.build());
				onChanged();
			} else {
				numericSeriesBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder addAllNumericSeries(
				Iterable<? extends TimeSeriesNumericPB> values) {
			if (numericSeriesBuilder_ == null) {
				ensureNumericSeriesIsMutable();
				// Appends the values in iteration order to the private copy made just above.
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						numericSeries_);
				onChanged();
			} else {
				numericSeriesBuilder_.addAllMessages(values);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder clearNumericSeries() {
			if (numericSeriesBuilder_ == null) {
				// The list is dropped rather than emptied, because it may be shared with a built
				// message or another message; bit 0x1 is cleared to match.
				numericSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
				onChanged();
			} else {
				numericSeriesBuilder_.clear();
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public Builder removeNumericSeries(int index) {
			if (numericSeriesBuilder_ == null) {
				ensureNumericSeriesIsMutable();
				// remove works on a private copy, so a message built earlier keeps its element.
				numericSeries_.remove(index);
				onChanged();
			} else {
				numericSeriesBuilder_.remove(index);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public TimeSeriesNumericPB.Builder getNumericSeriesBuilder(
				int index) {
			// Asking for an element builder switches the field to field-builder mode for the rest
			// of this Builder's life. Edits to the returned builder change that element in place.
			return getNumericSeriesFieldBuilder().getBuilder(index);
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public TimeSeriesNumericPBOrBuilder getNumericSeriesOrBuilder(
				int index) {
			if (numericSeriesBuilder_ == null) {
				return numericSeries_.get(index);
			} else {
				return numericSeriesBuilder_.getMessageOrBuilder(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public java.util.List<? extends TimeSeriesNumericPBOrBuilder> getNumericSeriesOrBuilderList() {
			if (numericSeriesBuilder_ != null) {
				return numericSeriesBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(numericSeries_);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public TimeSeriesNumericPB.Builder addNumericSeriesBuilder() {
			// Appends a new element that starts from the default TimeSeriesNumericPB and returns
			// its builder for filling in; this also forces field-builder mode.
			return getNumericSeriesFieldBuilder().addBuilder(
					TimeSeriesNumericPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public TimeSeriesNumericPB.Builder addNumericSeriesBuilder(
				int index) {
			return getNumericSeriesFieldBuilder().addBuilder(
					index, TimeSeriesNumericPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesNumericPB numeric_series = 1;</code>
		 */
		public java.util.List<TimeSeriesNumericPB.Builder> getNumericSeriesBuilderList() {
			return getNumericSeriesFieldBuilder().getBuilderList();
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesNumericPB, TimeSeriesNumericPB.Builder, TimeSeriesNumericPBOrBuilder> getNumericSeriesFieldBuilder() {
			if (numericSeriesBuilder_ == null) {
				// The current list, whether this Builder owns it, this Builder as parent and its
				// clean state are handed to the new field builder. The list reference is then set
				// to null so no code keeps using a stale copy.
				numericSeriesBuilder_
						= new com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesNumericPB, TimeSeriesNumericPB.Builder, TimeSeriesNumericPBOrBuilder>(
								numericSeries_,
								((bitField0_ & 0x00000001) != 0),
								getParentForChildren(),
								isClean());
				numericSeries_ = null;
			}
			return numericSeriesBuilder_;
		}

		/**
		 * Categoric counterpart of numericSeries_, using bit 0x2. The methods below follow the
		 * same list-mode and field-builder-mode rules.
		 */
		private java.util.List<TimeSeriesCategoricPB> categoricSeries_
				= java.util.Collections.emptyList();

		private void ensureCategoricSeriesIsMutable() {
			if (!((bitField0_ & 0x00000002) != 0)) {
				categoricSeries_ = new java.util.ArrayList<TimeSeriesCategoricPB>(
						categoricSeries_);
				bitField0_ |= 0x00000002;
			}
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesCategoricPB, TimeSeriesCategoricPB.Builder, TimeSeriesCategoricPBOrBuilder> categoricSeriesBuilder_;

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public java.util.List<TimeSeriesCategoricPB> getCategoricSeriesList() {
			if (categoricSeriesBuilder_ == null) {
				return java.util.Collections.unmodifiableList(categoricSeries_);
			} else {
				return categoricSeriesBuilder_.getMessageList();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public int getCategoricSeriesCount() {
			if (categoricSeriesBuilder_ == null) {
				return categoricSeries_.size();
			} else {
				return categoricSeriesBuilder_.getCount();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public TimeSeriesCategoricPB getCategoricSeries(int index) {
			if (categoricSeriesBuilder_ == null) {
				return categoricSeries_.get(index);
			} else {
				return categoricSeriesBuilder_.getMessage(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder setCategoricSeries(
				int index, TimeSeriesCategoricPB value) {
			if (categoricSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureCategoricSeriesIsMutable();
				categoricSeries_.set(index, value);
				onChanged();
			} else {
				categoricSeriesBuilder_.setMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder setCategoricSeries(
				int index, TimeSeriesCategoricPB.Builder builderForValue) {
			if (categoricSeriesBuilder_ == null) {
				ensureCategoricSeriesIsMutable();
				categoricSeries_.set(index, builderForValue.build());
				onChanged();
			} else {
				categoricSeriesBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder addCategoricSeries(TimeSeriesCategoricPB value) {
			if (categoricSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureCategoricSeriesIsMutable();
				categoricSeries_.add(value);
				onChanged();
			} else {
				categoricSeriesBuilder_.addMessage(value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder addCategoricSeries(
				int index, TimeSeriesCategoricPB value) {
			if (categoricSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureCategoricSeriesIsMutable();
				categoricSeries_.add(index, value);
				onChanged();
			} else {
				categoricSeriesBuilder_.addMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder addCategoricSeries(
				TimeSeriesCategoricPB.Builder builderForValue) {
			if (categoricSeriesBuilder_ == null) {
				ensureCategoricSeriesIsMutable();
				categoricSeries_.add(builderForValue.build());
				onChanged();
			} else {
				categoricSeriesBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder addCategoricSeries(
				int index, TimeSeriesCategoricPB.Builder builderForValue) {
			if (categoricSeriesBuilder_ == null) {
				ensureCategoricSeriesIsMutable();
				categoricSeries_.add(index, builderForValue.build());
				onChanged();
			} else {
				categoricSeriesBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder addAllCategoricSeries(
				Iterable<? extends TimeSeriesCategoricPB> values) {
			if (categoricSeriesBuilder_ == null) {
				ensureCategoricSeriesIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						categoricSeries_);
				onChanged();
			} else {
				categoricSeriesBuilder_.addAllMessages(values);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder clearCategoricSeries() {
			if (categoricSeriesBuilder_ == null) {
				// As with clearNumericSeries, the possibly shared list is replaced rather than
				// emptied.
				categoricSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000002);
				onChanged();
			} else {
				categoricSeriesBuilder_.clear();
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public Builder removeCategoricSeries(int index) {
			if (categoricSeriesBuilder_ == null) {
				ensureCategoricSeriesIsMutable();
				categoricSeries_.remove(index);
				onChanged();
			} else {
				categoricSeriesBuilder_.remove(index);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public TimeSeriesCategoricPB.Builder getCategoricSeriesBuilder(
				int index) {
			return getCategoricSeriesFieldBuilder().getBuilder(index);
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public TimeSeriesCategoricPBOrBuilder getCategoricSeriesOrBuilder(
				int index) {
			if (categoricSeriesBuilder_ == null) {
				return categoricSeries_.get(index);
			} else {
				return categoricSeriesBuilder_.getMessageOrBuilder(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public java.util.List<? extends TimeSeriesCategoricPBOrBuilder> getCategoricSeriesOrBuilderList() {
			if (categoricSeriesBuilder_ != null) {
				return categoricSeriesBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections
						.unmodifiableList(categoricSeries_);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public TimeSeriesCategoricPB.Builder addCategoricSeriesBuilder() {
			return getCategoricSeriesFieldBuilder().addBuilder(
					TimeSeriesCategoricPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public TimeSeriesCategoricPB.Builder addCategoricSeriesBuilder(
				int index) {
			return getCategoricSeriesFieldBuilder().addBuilder(
					index, TimeSeriesCategoricPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesCategoricPB categoric_series = 2;
		 * </code>
		 */
		public java.util.List<TimeSeriesCategoricPB.Builder> getCategoricSeriesBuilderList() {
			return getCategoricSeriesFieldBuilder().getBuilderList();
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesCategoricPB, TimeSeriesCategoricPB.Builder, TimeSeriesCategoricPBOrBuilder> getCategoricSeriesFieldBuilder() {
			if (categoricSeriesBuilder_ == null) {
				categoricSeriesBuilder_
						= new com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesCategoricPB, TimeSeriesCategoricPB.Builder, TimeSeriesCategoricPBOrBuilder>(
								categoricSeries_,
								((bitField0_ & 0x00000002) != 0),
								getParentForChildren(),
								isClean());
				// After the hand-over, categoric access goes only through categoricSeriesBuilder_.
				categoricSeries_ = null;
			}
			return categoricSeriesBuilder_;
		}

		/**
		 * Logical counterpart of numericSeries_, using bit 0x4 and the same copy-on-write rules.
		 */
		private java.util.List<TimeSeriesLogicalPB> logicalSeries_
				= java.util.Collections.emptyList();

		private void ensureLogicalSeriesIsMutable() {
			if (!((bitField0_ & 0x00000004) != 0)) {
				logicalSeries_ = new java.util.ArrayList<TimeSeriesLogicalPB>(
						logicalSeries_);
				bitField0_ |= 0x00000004;
			}
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesLogicalPB, TimeSeriesLogicalPB.Builder, TimeSeriesLogicalPBOrBuilder> logicalSeriesBuilder_;

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public java.util.List<TimeSeriesLogicalPB> getLogicalSeriesList() {
			if (logicalSeriesBuilder_ == null) {
				return java.util.Collections.unmodifiableList(logicalSeries_);
			} else {
				return logicalSeriesBuilder_.getMessageList();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public int getLogicalSeriesCount() {
			if (logicalSeriesBuilder_ == null) {
				return logicalSeries_.size();
			} else {
				return logicalSeriesBuilder_.getCount();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public TimeSeriesLogicalPB getLogicalSeries(int index) {
			if (logicalSeriesBuilder_ == null) {
				return logicalSeries_.get(index);
			} else {
				return logicalSeriesBuilder_.getMessage(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder setLogicalSeries(
				int index, TimeSeriesLogicalPB value) {
			if (logicalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLogicalSeriesIsMutable();
				logicalSeries_.set(index, value);
				onChanged();
			} else {
				logicalSeriesBuilder_.setMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder setLogicalSeries(
				int index, TimeSeriesLogicalPB.Builder builderForValue) {
			if (logicalSeriesBuilder_ == null) {
				ensureLogicalSeriesIsMutable();
				logicalSeries_.set(index, builderForValue.build());
				onChanged();
			} else {
				logicalSeriesBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder addLogicalSeries(TimeSeriesLogicalPB value) {
			if (logicalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLogicalSeriesIsMutable();
				logicalSeries_.add(value);
				onChanged();
			} else {
				logicalSeriesBuilder_.addMessage(value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder addLogicalSeries(
				int index, TimeSeriesLogicalPB value) {
			if (logicalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureLogicalSeriesIsMutable();
				logicalSeries_.add(index, value);
				onChanged();
			} else {
				logicalSeriesBuilder_.addMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder addLogicalSeries(
				TimeSeriesLogicalPB.Builder builderForValue) {
			if (logicalSeriesBuilder_ == null) {
				ensureLogicalSeriesIsMutable();
				logicalSeries_.add(builderForValue.build());
				onChanged();
			} else {
				logicalSeriesBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder addLogicalSeries(
				int index, TimeSeriesLogicalPB.Builder builderForValue) {
			if (logicalSeriesBuilder_ == null) {
				ensureLogicalSeriesIsMutable();
				logicalSeries_.add(index, builderForValue.build());
				onChanged();
			} else {
				logicalSeriesBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder addAllLogicalSeries(
				Iterable<? extends TimeSeriesLogicalPB> values) {
			if (logicalSeriesBuilder_ == null) {
				ensureLogicalSeriesIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						logicalSeries_);
				onChanged();
			} else {
				logicalSeriesBuilder_.addAllMessages(values);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder clearLogicalSeries() {
			if (logicalSeriesBuilder_ == null) {
				// The possibly shared list is replaced rather than emptied, and bit 0x4 is
				// cleared.
				logicalSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);
				onChanged();
			} else {
				logicalSeriesBuilder_.clear();
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public Builder removeLogicalSeries(int index) {
			if (logicalSeriesBuilder_ == null) {
				ensureLogicalSeriesIsMutable();
				logicalSeries_.remove(index);
				onChanged();
			} else {
				logicalSeriesBuilder_.remove(index);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public TimeSeriesLogicalPB.Builder getLogicalSeriesBuilder(
				int index) {
			return getLogicalSeriesFieldBuilder().getBuilder(index);
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public TimeSeriesLogicalPBOrBuilder getLogicalSeriesOrBuilder(
				int index) {
			if (logicalSeriesBuilder_ == null) {
				return logicalSeries_.get(index);
			} else {
				return logicalSeriesBuilder_.getMessageOrBuilder(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public java.util.List<? extends TimeSeriesLogicalPBOrBuilder> getLogicalSeriesOrBuilderList() {
			if (logicalSeriesBuilder_ != null) {
				return logicalSeriesBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(logicalSeries_);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public TimeSeriesLogicalPB.Builder addLogicalSeriesBuilder() {
			return getLogicalSeriesFieldBuilder().addBuilder(
					TimeSeriesLogicalPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public TimeSeriesLogicalPB.Builder addLogicalSeriesBuilder(
				int index) {
			return getLogicalSeriesFieldBuilder().addBuilder(
					index, TimeSeriesLogicalPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesLogicalPB logical_series = 3;</code>
		 */
		public java.util.List<TimeSeriesLogicalPB.Builder> getLogicalSeriesBuilderList() {
			return getLogicalSeriesFieldBuilder().getBuilderList();
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesLogicalPB, TimeSeriesLogicalPB.Builder, TimeSeriesLogicalPBOrBuilder> getLogicalSeriesFieldBuilder() {
			if (logicalSeriesBuilder_ == null) {
				logicalSeriesBuilder_
						= new com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesLogicalPB, TimeSeriesLogicalPB.Builder, TimeSeriesLogicalPBOrBuilder>(
								logicalSeries_,
								((bitField0_ & 0x00000004) != 0),
								getParentForChildren(),
								isClean());
				// After the hand-over, logical access goes only through logicalSeriesBuilder_.
				logicalSeries_ = null;
			}
			return logicalSeriesBuilder_;
		}

		/**
		 * Temporal counterpart of numericSeries_, using bit 0x8 and the same copy-on-write rules.
		 */
		private java.util.List<TimeSeriesTemporalPB> temporalSeries_
				= java.util.Collections.emptyList();

		private void ensureTemporalSeriesIsMutable() {
			if (!((bitField0_ & 0x00000008) != 0)) {
				temporalSeries_ = new java.util.ArrayList<TimeSeriesTemporalPB>(
						temporalSeries_);
				bitField0_ |= 0x00000008;
			}
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesTemporalPB, TimeSeriesTemporalPB.Builder, TimeSeriesTemporalPBOrBuilder> temporalSeriesBuilder_;

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public java.util.List<TimeSeriesTemporalPB> getTemporalSeriesList() {
			if (temporalSeriesBuilder_ == null) {
				return java.util.Collections.unmodifiableList(temporalSeries_);
			} else {
				return temporalSeriesBuilder_.getMessageList();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public int getTemporalSeriesCount() {
			if (temporalSeriesBuilder_ == null) {
				return temporalSeries_.size();
			} else {
				return temporalSeriesBuilder_.getCount();
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public TimeSeriesTemporalPB getTemporalSeries(int index) {
			if (temporalSeriesBuilder_ == null) {
				return temporalSeries_.get(index);
			} else {
				return temporalSeriesBuilder_.getMessage(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder setTemporalSeries(
				int index, TimeSeriesTemporalPB value) {
			if (temporalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureTemporalSeriesIsMutable();
				temporalSeries_.set(index, value);
				onChanged();
			} else {
				temporalSeriesBuilder_.setMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder setTemporalSeries(
				int index, TimeSeriesTemporalPB.Builder builderForValue) {
			if (temporalSeriesBuilder_ == null) {
				ensureTemporalSeriesIsMutable();
				temporalSeries_.set(index, builderForValue.build());
				onChanged();
			} else {
				temporalSeriesBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder addTemporalSeries(TimeSeriesTemporalPB value) {
			if (temporalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureTemporalSeriesIsMutable();
				temporalSeries_.add(value);
				onChanged();
			} else {
				temporalSeriesBuilder_.addMessage(value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder addTemporalSeries(
				int index, TimeSeriesTemporalPB value) {
			if (temporalSeriesBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureTemporalSeriesIsMutable();
				temporalSeries_.add(index, value);
				onChanged();
			} else {
				temporalSeriesBuilder_.addMessage(index, value);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder addTemporalSeries(
				TimeSeriesTemporalPB.Builder builderForValue) {
			if (temporalSeriesBuilder_ == null) {
				ensureTemporalSeriesIsMutable();
				temporalSeries_.add(builderForValue.build());
				onChanged();
			} else {
				temporalSeriesBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder addTemporalSeries(
				int index, TimeSeriesTemporalPB.Builder builderForValue) {
			if (temporalSeriesBuilder_ == null) {
				ensureTemporalSeriesIsMutable();
				temporalSeries_.add(index, builderForValue.build());
				onChanged();
			} else {
				temporalSeriesBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder addAllTemporalSeries(
				Iterable<? extends TimeSeriesTemporalPB> values) {
			if (temporalSeriesBuilder_ == null) {
				ensureTemporalSeriesIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						temporalSeries_);
				onChanged();
			} else {
				temporalSeriesBuilder_.addAllMessages(values);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder clearTemporalSeries() {
			if (temporalSeriesBuilder_ == null) {
				// The possibly shared list is replaced rather than emptied, and bit 0x8 is
				// cleared.
				temporalSeries_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
				onChanged();
			} else {
				temporalSeriesBuilder_.clear();
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public Builder removeTemporalSeries(int index) {
			if (temporalSeriesBuilder_ == null) {
				ensureTemporalSeriesIsMutable();
				temporalSeries_.remove(index);
				onChanged();
			} else {
				temporalSeriesBuilder_.remove(index);
			}
			return this;
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public TimeSeriesTemporalPB.Builder getTemporalSeriesBuilder(
				int index) {
			return getTemporalSeriesFieldBuilder().getBuilder(index);
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public TimeSeriesTemporalPBOrBuilder getTemporalSeriesOrBuilder(
				int index) {
			if (temporalSeriesBuilder_ == null) {
				return temporalSeries_.get(index);
			} else {
				return temporalSeriesBuilder_.getMessageOrBuilder(index);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public java.util.List<? extends TimeSeriesTemporalPBOrBuilder> getTemporalSeriesOrBuilderList() {
			if (temporalSeriesBuilder_ != null) {
				return temporalSeriesBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(temporalSeries_);
			}
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public TimeSeriesTemporalPB.Builder addTemporalSeriesBuilder() {
			return getTemporalSeriesFieldBuilder().addBuilder(
					TimeSeriesTemporalPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public TimeSeriesTemporalPB.Builder addTemporalSeriesBuilder(
				int index) {
			return getTemporalSeriesFieldBuilder().addBuilder(
					index, TimeSeriesTemporalPB.getDefaultInstance());
		}

		/**
		 * <code>repeated .formats.TimeSeriesTemporalPB temporal_series = 4;</code>
		 */
		public java.util.List<TimeSeriesTemporalPB.Builder> getTemporalSeriesBuilderList() {
			return getTemporalSeriesFieldBuilder().getBuilderList();
		}

		private com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesTemporalPB, TimeSeriesTemporalPB.Builder, TimeSeriesTemporalPBOrBuilder> getTemporalSeriesFieldBuilder() {
			if (temporalSeriesBuilder_ == null) {
				temporalSeriesBuilder_
						= new com.google.protobuf.RepeatedFieldBuilderV3<TimeSeriesTemporalPB, TimeSeriesTemporalPB.Builder, TimeSeriesTemporalPBOrBuilder>(
								temporalSeries_,
								((bitField0_ & 0x00000008) != 0),
								getParentForChildren(),
								isClean());
				// After the hand-over, temporal access goes only through temporalSeriesBuilder_.
				temporalSeries_ = null;
			}
			return temporalSeriesBuilder_;
		}

		/**
		 * The Builder's copy of spaceID, stored as a String or a ByteString and starting as "".
		 */
		private Object spaceID_ = "";

		/**
		 * <code>string spaceID = 5;</code>
		 */
		public String getSpaceID() {
			Object ref = spaceID_;
			// A stored ByteString is converted to a String once and the String is cached in its
			// place.
			if (!(ref instanceof String)) {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				spaceID_ = s;
				return s;
			} else {
				return(String) ref;
			}
		}

		/**
		 * <code>string spaceID = 5;</code>
		 */
		public com.google.protobuf.ByteString getSpaceIDBytes() {
			Object ref = spaceID_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				spaceID_ = b;
				return b;
			} else {
				return(com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * <code>string spaceID = 5;</code>
		 */
		public Builder setSpaceID(
				String value) {
			// Null is rejected. An empty string is accepted, and writeTo then omits field 5.
			if (value == null) {
				throw new NullPointerException();
			}

			spaceID_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string spaceID = 5;</code>
		 */
		public Builder clearSpaceID() {

			// Resets to the default instance's value, which is the empty string.
			spaceID_ = getDefaultInstance().getSpaceID();
			onChanged();
			return this;
		}

		/**
		 * <code>string spaceID = 5;</code>
		 */
		public Builder setSpaceIDBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Bytes that are not valid UTF-8 are rejected when set, which matches the
			// readStringRequireUtf8 check the parser applies to field 5.
			checkByteStringIsUtf8(value);

			spaceID_ = value;
			onChanged();
			return this;
		}

		/**
		 * The Builder's copy of graphID, with the same String/ByteString storage and rules as
		 * spaceID_.
		 */
		private Object graphID_ = "";

		/**
		 * <code>string graphID = 6;</code>
		 */
		public String getGraphID() {
			Object ref = graphID_;
			if (!(ref instanceof String)) {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				graphID_ = s;
				return s;
			} else {
				return(String) ref;
			}
		}

		/**
		 * <code>string graphID = 6;</code>
		 */
		public com.google.protobuf.ByteString getGraphIDBytes() {
			Object ref = graphID_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				graphID_ = b;
				return b;
			} else {
				return(com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * <code>string graphID = 6;</code>
		 */
		public Builder setGraphID(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			// Null is rejected above; an empty string is accepted, and writeTo then omits field 6.
			graphID_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string graphID = 6;</code>
		 */
		public Builder clearGraphID() {

			graphID_ = getDefaultInstance().getGraphID();
			onChanged();
			return this;
		}

		/**
		 * <code>string graphID = 6;</code>
		 */
		public Builder setGraphIDBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(value);

			graphID_ = value;
			onChanged();
			return this;
		}

		private boolean update_;

		/**
		 * <code>bool update = 7;</code>
		 */
		public boolean getUpdate() {
			return update_;
		}

		/**
		 * <code>bool update = 7;</code>
		 */
		public Builder setUpdate(boolean value) {

			// Setting false gives the same encoded result as clearUpdate, since false is not
			// written.
			update_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>bool update = 7;</code>
		 */
		public Builder clearUpdate() {

			update_ = false;
			onChanged();
			return this;
		}

		@java.lang.Override
		public final Builder setUnknownFields(
				final com.google.protobuf.UnknownFieldSet unknownFields) {
			return super.setUnknownFields(unknownFields);
		}

		@java.lang.Override
		public final Builder mergeUnknownFields(
				final com.google.protobuf.UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}
	}

	/**
	 * The shared empty message returned by getDefaultInstance. newBuilder, toBuilder and mergeFrom
	 * compare against it by identity.
	 */
	private static final SeriesGroup DEFAULT_INSTANCE;
	static {
		// Created in the static initializer with every field at its default.
		DEFAULT_INSTANCE = new SeriesGroup();
	}

	public static SeriesGroup getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * The single parser for this type. parsePartialFrom builds a message through the stream
	 * constructor, and the AbstractParser base supplies the parseFrom overloads used above.
	 */
	private static final com.google.protobuf.Parser<SeriesGroup> PARSER = new com.google.protobuf.AbstractParser<SeriesGroup>() {
		@java.lang.Override
		public SeriesGroup parsePartialFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return new SeriesGroup(input, extensionRegistry);
		}
	};

	public static com.google.protobuf.Parser<SeriesGroup> parser() {
		return PARSER;
	}

	@java.lang.Override
	public com.google.protobuf.Parser<SeriesGroup> getParserForType() {
		return PARSER;
	}

	@java.lang.Override
	public SeriesGroup getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
