/*
 * An immutable protocol-buffer message with no declared fields, whose only content is the
 * unknown-field set kept by the base class. The shared DEFAULT_INSTANCE and PARSER serve as the
 * type's default value and decoder, and toBuilder hands out EmptyBuilder objects that produce new
 * instances. Serialized size and hash code are computed once and cached in the base class's
 * memoized fields, so an instance must not change after it is built.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Empty extends GeneratedMessageV3 implements MessageOrBuilder {
  public static final Empty DEFAULT_INSTANCE = new Empty();

  public static final OuterMessageParser PARSER = new OuterMessageParser();

  /**
   * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false, 1 means true.
   */
  public byte memoizedIsInitialized;

  public Empty() {
    memoizedIsInitialized = -1;
  }

  public Empty(GeneratedMessageV3.Builder builder) {
    super(builder);
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Parser getParserForType() {
    return PARSER;
  }

  @Override
  public final EmptyBuilder toBuilder() {
    // The default instance has no unknown fields, so a fresh builder already matches it and the
    // merge is skipped.
    if (this == DEFAULT_INSTANCE) {
      return new EmptyBuilder();
    }
    EmptyBuilder builder = new EmptyBuilder();
    builder.mergeFrom(this);
    return builder;
  }

  @Override
  public final FieldAccessorTable internalGetFieldAccessorTable() {
    return ProtoDescriptors.emptyAccessorTable
        .ensureFieldAccessorsInitialized(Empty.class, (Class) EmptyBuilder.class);
  }

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // With no required fields the check cannot fail, so the first call stores 1 and every later
    // call returns at the early exit.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {

    getUnknownFields().writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSize;
    // memoizedSize stays -1 until the first call computes it; later calls return the cached value.
    if (size != -1) return size;

    size = 0;
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Empty)) {
      return super.equals(obj);
    }
    Empty other = (Empty) obj;

    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Zero marks the hash as not yet computed, so a message whose hash really is 0 is recomputed
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts at 779, adds the descriptor's hash, then folds in the unknown fields with 29 * hash,
    // so two messages with equal unknown fields hash alike, matching equals.
    int hash = 779;
    hash = hash + ProtoDescriptors.emptyDescriptor.hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @Override
  public final Message.Builder newBuilderForType() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  @Override
  public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new Empty();
  }

  @Override
  public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    return new EmptyBuilder(parent);
  }

}
