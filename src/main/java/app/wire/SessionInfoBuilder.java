/*
 * Mutable protobuf builder for AcceleratorConfig messages with eighteen optional sub-message
 * fields. Each field is held either as an immutable value in a plain field or in a lazily created
 * SingleFieldBuilderV3, and presenceBits records which fields are set. Values arrive by a typed
 * merge from another AcceleratorConfig in mergeSessionInfo, by wire parsing in mergeFromStream
 * keyed on protobuf tags, or through the reflective setters inherited from
 * GeneratedMessageV3.Builder. buildPartial copies each set field into a new AcceleratorConfig,
 * from the child builder when one exists, and carries the bits over; build adds an initialization
 * check. clear disposes child builders and resets all bits so the instance can be reused.
 */
package app.wire;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;

public final class SessionInfoBuilder extends GeneratedMessageV3.Builder<SessionInfoBuilder> implements MessageOrBuilder {
  /**
   * contact ends up in result.options under bit 0x2. It is read only while contactBuilder is null;
   * once that builder exists this field is kept null and the builder owns the value.
   */
  public Contact contact;  
  /**
   * Created lazily by getContactBuilder. When non-null it, not contact, is what mergeSessionInfo,
   * mergeFromStream and buildPartial0 use.
   */
  public SingleFieldBuilderV3 contactBuilder;
  /**
   * address ends up in result.network under bit 0x4.
   */
  public Address address;  
  public SingleFieldBuilderV3 addressBuilder;
  /**
   * sync ends up in result.extra under bit 0x20000, the highest bit used here.
   */
  public ExtraConfig sync;  
  public SingleFieldBuilderV3 syncBuilder;
  /**
   * payment ends up in result.memory under bit 0x40.
   */
  public Request2 payment; 
  public SingleFieldBuilderV3 paymentBuilder;
  /**
   * analytics ends up in result.fallback under bit 0x4000.
   */
  public EmptyMessage2 analytics;
  public SingleFieldBuilderV3 analyticsBuilder;
  /**
   * notification ends up in result.logging under bit 0x8000.
   */
  public EmptyMessage notification;  
  public SingleFieldBuilderV3 notificationBuilder;
  // One bit per sub-message field that has been set.
  public int presenceBits; 
  /**
   * account ends up in result.device under bit 0x8.
   */
  public Account account;         
  public SingleFieldBuilderV3 accountBuilder;
  /**
   * billing ends up in result.runtime under bit 0x10.
   */
  public IntMessage billing;
  public SingleFieldBuilderV3 billingBuilder;
  /**
   * shipping ends up in result.precision under bit 0x20.
   */
  public PrecisionConfig shipping;
  public SingleFieldBuilderV3 shippingBuilder;
  /**
   * session ends up in result.quantization under bit 0x100.
   */
  public Wrapper session;
  public SingleFieldBuilderV3 sessionBuilder;
  /**
   * device ends up in result.model under bit 0x200.
   */
  public Device device;
  public SingleFieldBuilderV3 deviceBuilder;
  /**
   * network ends up in result.hardware under bit 0x400.
   */
  public IntBytesMessage network;
  public SingleFieldBuilderV3 networkBuilder;
  /**
   * location ends up in result.profile under bit 0x800.
   */
  public IntValue location;   
  public SingleFieldBuilderV3 locationBuilder;
  /**
   * preferences ends up in result.cache under bit 0x80.
   */
  public CacheConfig preferences;   
  public SingleFieldBuilderV3 preferencesBuilder;
  /**
   * storage ends up in result.tuning under bit 0x2000.
   */
  public Metrics storage;
  public SingleFieldBuilderV3 storageBuilder;
  /**
   * security ends up in result.threading under bit 0x1000.
   */
  public FlagMessage security;
  public SingleFieldBuilderV3 securityBuilder;
  /**
   * locale ends up in result.telemetry under bit 0x10000.
   */
  public Empty locale;
  public SingleFieldBuilderV3 localeBuilder;
  /**
   * identity ends up in result.limits under bit 0x1, the lowest bit.
   */
  public VersionInfo identity;    
  public SingleFieldBuilderV3 identityBuilder;

  /**
   * Sub-builders are created up front only when AcceleratorConfig.shouldAlwaysUseFieldBuilders() is
   * true; otherwise each one is created on first use.
   */
  public SessionInfoBuilder() {
    initSubBuilders();
  }

  /**
   * Creates the identity child builder on the first call and returns the same instance afterwards.
   * It is seeded with the current identity value, or VersionInfo.DEFAULT_INSTANCE when none is
   * held. Its parent is getParentForChildren(), and it takes the current isClean() state. The
   * seventeen other get...Builder methods below follow this same pattern for their own field and
   * default instance.
   */
  public final SingleFieldBuilderV3 getIdentityBuilder() {
    if (identityBuilder == null) {
      identityBuilder =
          new SingleFieldBuilderV3<>(
                  identity == null ? VersionInfo.DEFAULT_INSTANCE : identity,
                  getParentForChildren(),
                  isClean());
      // From here on the value lives only in identityBuilder. mergeSessionInfo and buildPartial0
      // both branch on whether the builder is null, so only one of the two forms is ever read.
      identity = null;
    }
    return identityBuilder;
  }
  /**
   * Calling this getter moves contact into a builder even if nothing is edited. That is how
   * mergeSessionInfo switches a held value over to a field-by-field merge.
   */
  public final SingleFieldBuilderV3 getContactBuilder() {
    if (contactBuilder == null) {
      contactBuilder =
          new SingleFieldBuilderV3<>(
                  contact == null ? Contact.DEFAULT_INSTANCE : contact,
                  getParentForChildren(),
                  isClean());
      contact = null;
    }
    return contactBuilder;
  }
  public final SingleFieldBuilderV3 getAddressBuilder() {
    if (addressBuilder == null) {
      addressBuilder =
          new SingleFieldBuilderV3<>(
                  address == null ? Address.DEFAULT_INSTANCE : address,
                  getParentForChildren(),
                  isClean());
      address = null;
    }
    return addressBuilder;
  }
  public final SingleFieldBuilderV3 getAccountBuilder() {
    if (accountBuilder == null) {
      accountBuilder =
          new SingleFieldBuilderV3<>(
                  account == null ? Account.DEFAULT_INSTANCE : account,
                  getParentForChildren(),
                  isClean());
      account = null;
    }
    return accountBuilder;
  }
  public final SingleFieldBuilderV3 getBillingBuilder() {
    if (billingBuilder == null) {
      billingBuilder =
          new SingleFieldBuilderV3<>(
                  billing == null ? IntMessage.DEFAULT_INSTANCE : billing,
                  getParentForChildren(),
                  isClean());
      billing = null;
    }
    return billingBuilder;
  }
  public final SingleFieldBuilderV3 getShippingBuilder() {
    if (shippingBuilder == null) {
      shippingBuilder =
          new SingleFieldBuilderV3<>(
                  shipping == null ? PrecisionConfig.DEFAULT_INSTANCE : shipping,
                  getParentForChildren(),
                  isClean());
      shipping = null;
    }
    return shippingBuilder;
  }
  /**
   * mergeFromStream reaches this through tag 162, so a payment value read from the wire lives in
   * paymentBuilder and never in payment.
   */
  public final SingleFieldBuilderV3 getPaymentBuilder() {
    if (paymentBuilder == null) {
      paymentBuilder =
          new SingleFieldBuilderV3<>(
                  payment == null ? Request2.DEFAULT_INSTANCE : payment,
                  getParentForChildren(),
                  isClean());
      payment = null;
    }
    return paymentBuilder;
  }
  public final SingleFieldBuilderV3 getPreferencesBuilder() {
    if (preferencesBuilder == null) {
      preferencesBuilder =
          new SingleFieldBuilderV3<>(
                  preferences == null ? CacheConfig.DEFAULT_INSTANCE : preferences,
                  getParentForChildren(),
                  isClean());
      preferences = null;
    }
    return preferencesBuilder;
  }
  public final SingleFieldBuilderV3 getSessionBuilder() {
    if (sessionBuilder == null) {
      sessionBuilder =
          new SingleFieldBuilderV3<>(
                  session == null ? Wrapper.DEFAULT_INSTANCE : session,
                  getParentForChildren(),
                  isClean());
      session = null;
    }
    return sessionBuilder;
  }
  public final SingleFieldBuilderV3 getDeviceBuilder() {
    if (deviceBuilder == null) {
      deviceBuilder =
          new SingleFieldBuilderV3<>(
                  device == null ? Device.DEFAULT_INSTANCE : device,
                  getParentForChildren(),
                  isClean());
      device = null;
    }
    return deviceBuilder;
  }
  public final SingleFieldBuilderV3 getNetworkBuilder() {
    if (networkBuilder == null) {
      networkBuilder =
          new SingleFieldBuilderV3<>(
                  network == null ? IntBytesMessage.DEFAULT_INSTANCE : network,
                  getParentForChildren(),
                  isClean());
      network = null;
    }
    return networkBuilder;
  }
  public final SingleFieldBuilderV3 getLocationBuilder() {
    if (locationBuilder == null) {
      locationBuilder =
          new SingleFieldBuilderV3<>(
                  location == null ? IntValue.DEFAULT_INSTANCE : location,
                  getParentForChildren(),
                  isClean());
      location = null;
    }
    return locationBuilder;
  }
  public final SingleFieldBuilderV3 getSecurityBuilder() {
    if (securityBuilder == null) {
      securityBuilder =
          new SingleFieldBuilderV3<>(
                  security == null ? FlagMessage.DEFAULT_INSTANCE : security,
                  getParentForChildren(),
                  isClean());
      security = null;
    }
    return securityBuilder;
  }
  public final SingleFieldBuilderV3 getStorageBuilder() {
    if (storageBuilder == null) {
      storageBuilder =
          new SingleFieldBuilderV3<>(
                  storage == null ? Metrics.DEFAULT_INSTANCE : storage,
                  getParentForChildren(),
                  isClean());
      storage = null;
    }
    return storageBuilder;
  }
  public final SingleFieldBuilderV3 getAnalyticsBuilder() {
    if (analyticsBuilder == null) {
      analyticsBuilder =
          new SingleFieldBuilderV3<>(
                  analytics == null ? EmptyMessage2.DEFAULT_INSTANCE : analytics,
                  getParentForChildren(),
                  isClean());
      analytics = null;
    }
    return analyticsBuilder;
  }
  public final SingleFieldBuilderV3 getNotificationBuilder() {
    if (notificationBuilder == null) {
      notificationBuilder =
          new SingleFieldBuilderV3<>(
                  notification == null ? EmptyMessage.DEFAULT_INSTANCE : notification,
                  getParentForChildren(),
                  isClean());
      notification = null;
    }
    return notificationBuilder;
  }
  public final SingleFieldBuilderV3 getLocaleBuilder() {
	    if (localeBuilder == null) {
	      localeBuilder =
	          new SingleFieldBuilderV3<>(
	                  locale == null ? Empty.DEFAULT_INSTANCE : locale,
	                  getParentForChildren(),
	                  isClean());
	      locale = null;
	    }
	    return localeBuilder;
	  }
  public final SingleFieldBuilderV3 getSyncBuilder() {
    if (syncBuilder == null) {
      syncBuilder =
          new SingleFieldBuilderV3<>(
                  sync == null ? ExtraConfig.DEFAULT_INSTANCE : sync,
                  getParentForChildren(),
                  isClean());
      sync = null;
    }
    return syncBuilder;
  }
  
  /**
   * When AcceleratorConfig.shouldAlwaysUseFieldBuilders() is true, all eighteen child builders are
   * created here. The no-argument constructor calls this before any value is set, so each builder
   * is seeded with its type's default instance.
   */
  public final void initSubBuilders() {
    if (AcceleratorConfig.shouldAlwaysUseFieldBuilders()) {
      getIdentityBuilder();
      getContactBuilder();
      getAddressBuilder();
      getAccountBuilder();
      getBillingBuilder();
      getShippingBuilder();
      getPaymentBuilder();
      getPreferencesBuilder();
      getSessionBuilder();
      getDeviceBuilder();
      getNetworkBuilder();
      getLocationBuilder();
      getSecurityBuilder();
      getStorageBuilder();
      getAnalyticsBuilder();
      getNotificationBuilder();
      getLocaleBuilder();
      getSyncBuilder();
    }
  }
  /**
   * Merges another AcceleratorConfig into this builder one sub-message at a time. For each field
   * the other side has, one of three things happens: the value is merged into an existing child
   * builder; a held non-default value is moved into a new builder and merged there; or the other
   * value is adopted as is. Unknown fields are merged last.
   */
  public final void mergeSessionInfo(AcceleratorConfig other) {
    // Merging the shared default instance does nothing. No field is touched, unknown fields are
    // left alone and onChanged is not called.
    if (other == AcceleratorConfig.DEFAULT_INSTANCE) return;
    // This block reads bit 0x1 of other.bitField0 directly, where every later block calls a has
    // method.
    if ((other.bitField0 & 0x00000001) != 0) {
      VersionInfo value = other.getLimits();
      // With no child builder, the choice depends on what is held locally. Example: the first
      // merge, with presenceBits 0, adopts the other value V as identity and sets bit 0x1. A
      // second merge with W finds the bit set and V non-default, so V moves into a new builder and
      // W is merged into it.
      if (identityBuilder == null) {
        if (((presenceBits & 0x00000001) != 0) &&
            identity != null &&
            identity != VersionInfo.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000001;
          onChanged();
          ((VersionInfoBuilder) getIdentityBuilder().getBuilder()).mergeFrom(value);
        } else {
        	// Adopting by reference works because message values are immutable. This branch also
        	// covers a held value that is the default instance itself, which the incoming value
        	// simply replaces.
        	identity = value;
        }
      } else {
        // A child builder already exists, so the merge goes into it and identity stays null.
        identityBuilder.mergeFrom(value);
      }
      // The bit is set here only when the plain field holds a value, which is the adopt case. On
      // the builder paths identity is null at this point, so this step leaves the bit as it was.
      if (identity != null) {
        presenceBits |= 0x00000001;
        onChanged();
      }
    }
    // Same three-way merge for contact, fed by other.getOptions(), under bit 0x2.
    if (other.hasOptions()) {
      Contact value = other.getOptions();
      if (contactBuilder == null) {
        if (((presenceBits & 0x00000002) != 0) &&
            contact != null &&
            contact != Contact.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000002;
          onChanged();
          ((ValueBuilder) getContactBuilder().getBuilder()).mergeValue(value);
        } else {
          contact = value;
        }
      } else {
        contactBuilder.mergeFrom(value);
      }
      if (contact != null) {
        presenceBits |= 0x00000002;
        onChanged();
      }
    }
    // Same merge for address, fed by other.getNetwork().
    if (other.hasNetwork()) {
      Address value = other.getNetwork();
      if (addressBuilder == null) {
        if (((presenceBits & 0x00000004) != 0) &&
            address != null &&
            address != Address.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000004;
          onChanged();
          ((OptionsBuilder2) getAddressBuilder().getBuilder()).mergeOptions(value);
        } else {
        	address = value;
        }
      } else {
        addressBuilder.mergeFrom(value);
      }
      if (address != null) {
        presenceBits |= 0x00000004;
        onChanged();
      }
    }
    // Same merge for account, fed by other.getDevice().
    if (other.hasDevice()) {
    	Account value = other.getDevice();
      if (accountBuilder == null) {
        if (((presenceBits & 0x00000008) != 0) &&
            account != null &&
            account != Account.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000008;
          onChanged();
          ((AccountBuilder) getAccountBuilder().getBuilder()).mergeFrom(value);
        } else {
        	account = value;
        }
      } else {
        accountBuilder.mergeFrom(value);
      }
      if (account != null) {
        presenceBits |= 0x00000008;
        onChanged();
      }
    }
    // Same merge for billing, fed by other.getRuntime().
    if (other.hasRuntime()) {
    	IntMessage value = other.getRuntime();
      if (billingBuilder == null) {
        if (((presenceBits & 0x00000010) != 0) &&
            billing != null &&
            billing != IntMessage.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000010;
          onChanged();
          ((AltIntValueBuilder) getBillingBuilder().getBuilder()).mergeValue(value);
        } else {
        	billing = value;
        }
      } else {
        billingBuilder.mergeFrom(value);
      }
      if (billing != null) {
        presenceBits |= 0x00000010;
        onChanged();
      }
    }
    // Same merge for shipping, fed by other.getPrecision().
    if (other.hasPrecision()) {
    	PrecisionConfig value = other.getPrecision();
      if (shippingBuilder == null) {
        if (((presenceBits & 0x00000020) != 0) &&
            shipping != null &&
            shipping != PrecisionConfig.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000020;
          onChanged();
          ((OptionsBuilder) getShippingBuilder().getBuilder()).mergeFields(value);
        } else {
        	shipping = value;
        }
      } else {
        shippingBuilder.mergeFrom(value);
      }
      if (shipping != null) {
        presenceBits |= 0x00000020;
        onChanged();
      }
    }
    // Same merge for payment, fed by other.getMemory().
    if (other.hasMemory()) {
    	Request2 value = other.getMemory();
      if (paymentBuilder == null) {
        if (((presenceBits & 0x00000040) != 0) &&
            payment != null &&
            payment != Request2.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000040;
          onChanged();
          ((RequestBuilder) getPaymentBuilder().getBuilder()).mergeFromRequest(value);
        } else {
        	payment = value;
        }
      } else {
        paymentBuilder.mergeFrom(value);
      }
      if (payment != null) {
        presenceBits |= 0x00000040;
        onChanged();
      }
    }
    // Same merge for preferences, fed by other.getCache().
    if (other.hasCache()) {
    	CacheConfig value = other.getCache();
      if (preferencesBuilder == null) {
        if (((presenceBits & 0x00000080) != 0) &&
            preferences != null &&
            preferences != CacheConfig.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000080;
          onChanged();
          ((CacheConfigBuilder) getPreferencesBuilder().getBuilder()).mergeMessage(value);
        } else {
        	preferences = value;
        }
      } else {
        preferencesBuilder.mergeFrom(value);
      }
      if (preferences != null) {
        presenceBits |= 0x00000080;
        onChanged();
      }
    }
    // Same merge for session, fed by other.getQuantization().
    if (other.hasQuantization()) {
    	Wrapper value = other.getQuantization();
      if (sessionBuilder == null) {
        if (((presenceBits & 0x00000100) != 0) &&
            session != null &&
            session != Wrapper.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000100;
          onChanged();
          ((WrapperBuilder) getSessionBuilder().getBuilder()).mergeFrom(value);
        } else {
        	session = value;
        }
      } else {
        sessionBuilder.mergeFrom(value);
      }
      if (session != null) {
        presenceBits |= 0x00000100;
        onChanged();
      }
    }
    // Same merge for device, fed by other.getModel().
    if (other.hasModel()) {
    	Device value = other.getModel();
      if (deviceBuilder == null) {
        if (((presenceBits & 0x00000200) != 0) &&
            device != null &&
            device != Device.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000200;
          onChanged();
          ((ModelMetadataBuilder) getDeviceBuilder().getBuilder()).mergeFrom(value);
        } else {
        	device = value;
        }
      } else {
        deviceBuilder.mergeFrom(value);
      }
      if (device != null) {
        presenceBits |= 0x00000200;
        onChanged();
      }
    }
    // Same merge for network, fed by other.getHardware().
    if (other.hasHardware()) {
    	IntBytesMessage value = other.getHardware();
      if (networkBuilder == null) {
        if (((presenceBits & 0x00000400) != 0) &&
            network != null &&
            network != IntBytesMessage.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000400;
          onChanged();
          ((IntBytesMessageBuilder) getNetworkBuilder().getBuilder()).mergeMessage(value);
        } else {
          network = value;
        }
      } else {
        networkBuilder.mergeFrom(value);
      }
      if (network != null) {
        presenceBits |= 0x00000400;
        onChanged();
      }
    }
    // Same merge for location, fed by other.getProfile().
    if (other.hasProfile()) {
    	IntValue value = other.getProfile();
      if (locationBuilder == null) {
        if (((presenceBits & 0x00000800) != 0) &&
            location != null &&
            location != IntValue.DEFAULT_INSTANCE) {
          presenceBits |= 0x00000800;
          onChanged();
          ((IntValueBuilder) getLocationBuilder().getBuilder()).mergeValue(value);
        } else {
        	location = value;
        }
      } else {
        locationBuilder.mergeFrom(value);
      }
      if (location != null) {
        presenceBits |= 0x00000800;
        onChanged();
      }
    }
    // Same merge for security, fed by other.getThreading().
    if (other.hasThreading()) {
    	FlagMessage value = other.getThreading();
      if (securityBuilder == null) {
        if (((presenceBits & 0x00001000) != 0) &&
            security != null &&
            security != FlagMessage.DEFAULT_INSTANCE) {
          presenceBits |= 0x00001000;
          onChanged();
          ((FlagBuilder) getSecurityBuilder().getBuilder()).mergeFromFlag(value);
        } else {
        	security = value;
        }
      } else {
        securityBuilder.mergeFrom(value);
      }
      if (security != null) {
        presenceBits |= 0x00001000;
        onChanged();
      }
    }
    // Same merge for storage, fed by other.getTuning().
    if (other.hasTuning()) {
    	Metrics value = other.getTuning();
      if (storageBuilder == null) {
        if (((presenceBits & 0x00002000) != 0) &&
            storage != null &&
            storage != Metrics.DEFAULT_INSTANCE) {
          presenceBits |= 0x00002000;
          onChanged();
          ((RecordBuilder) getStorageBuilder().getBuilder()).mergeFrom(value);
        } else {
        	storage = value;
        }
      } else {
        storageBuilder.mergeFrom(value);
      }
      if (storage != null) {
        presenceBits |= 0x00002000;
        onChanged();
      }
    }
    // Same merge for analytics, fed by other.getFallback().
    if (other.hasFallback()) {
    	EmptyMessage2 value = other.getFallback();
      if (analyticsBuilder == null) {
        if (((presenceBits & 0x00004000) != 0) &&
            analytics != null &&
            analytics != EmptyMessage2.DEFAULT_INSTANCE) {
          presenceBits |= 0x00004000;
          onChanged();
          ((AckBuilder) getAnalyticsBuilder().getBuilder()).mergeFromAck(value);
        } else {
        	analytics = value;
        }
      } else {
        analyticsBuilder.mergeFrom(value);
      }
      if (analytics != null) {
        presenceBits |= 0x00004000;
        onChanged();
      }
    }
    // Same merge for notification, fed by other.getLogging().
    if (other.hasLogging()) {
    	EmptyMessage value = other.getLogging();
      if (notificationBuilder == null) {
        if (((presenceBits & 0x00008000) != 0) &&
            notification != null &&
            notification != EmptyMessage.DEFAULT_INSTANCE) {
          presenceBits |= 0x00008000;
          onChanged();
          ((EmptyMessageBuilder) getNotificationBuilder().getBuilder()).mergeFromMessage(value);
        } else {
        	notification = value;
        }
      } else {
        notificationBuilder.mergeFrom(value);
      }
      if (notification != null) {
        presenceBits |= 0x00008000;
        onChanged();
      }
    }
    // Same merge for locale, fed by other.getTelemetry().
    if (other.hasTelemetry()) {
    	Empty value = other.getTelemetry();
      if (localeBuilder == null) {
        if (((presenceBits & 0x00010000) != 0) &&
            locale != null &&
            locale != Empty.DEFAULT_INSTANCE) {
          presenceBits |= 0x00010000;
          onChanged();
          ((EmptyBuilder) getLocaleBuilder().getBuilder()).mergeFrom(value);
        } else {
        	locale = value;
        }
      } else {
        localeBuilder.mergeFrom(value);
      }
      if (locale != null) {
        presenceBits |= 0x00010000;
        onChanged();
      }
    }
    // Same merge for sync, fed by other.getExtra(). This is the last known field handled.
    if (other.hasExtra()) {
    	ExtraConfig value = other.getExtra();
      if (syncBuilder == null) {
        if (((presenceBits & 0x00020000) != 0) &&
            sync != null &&
            sync != ExtraConfig.DEFAULT_INSTANCE) {
          presenceBits |= 0x00020000;
          onChanged();
          ((SyncBuilder) getSyncBuilder().getBuilder()).mergeFrom(value);
        } else {
        	sync = value;
        }
      } else {
        syncBuilder.mergeFrom(value);
      }
      if (sync != null) {
        presenceBits |= 0x00020000;
        onChanged();
      }
    }
    // Unknown fields from other are merged after all known fields. The onChanged that follows runs
    // even when the other side had no sub-message set.
    super.mergeUnknownFields(other.getUnknownFields());
    onChanged();
  }
  /**
   * Parses protobuf wire data into this builder until the input ends or an end-group tag is
   * reached. Each known length-delimited field is read straight into its child builder, and any
   * other field is kept among the unknown fields.
   */
  public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // The registry must be non-null even for input that never uses extensions.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left three bits, ORed with the wire type, and every
        // case below uses wire type 2 (length-delimited). Example: 162 = 20 << 3 | 2, which is
        // field 20.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at end of input, which ends the loop normally.
          case 0:
            done = true;
            break;
          case 10:
            // readMessage merges into the existing child builder. A field repeated in the input,
            // or one already set before parsing, is therefore combined rather than replaced.
            input.readMessage(
            	getIdentityBuilder().getBuilder(),
                extensionRegistry);
            // The bit is set only after the nested message has been read without an exception.
            presenceBits |= 0x00000001;
            break;
          // Tag 18 is field 2.
          case 18:
            input.readMessage(
                getContactBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000002;
            break;
          // Tag 26 is field 3.
          case 26:
            input.readMessage(
                getAddressBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000004;
            break;
          // Tag 74 is field 9. Case order in the switch has no effect, so this case may come
          // before field 8.
          case 74:
            input.readMessage(
                getBillingBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000010;
            break;
          // Tag 82 is field 10.
          case 82:
            input.readMessage(
                getShippingBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000020;
            break;
          // Tag 66 is field 8.
          case 66:
            input.readMessage(
            	getAccountBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000008;
            break;
          // Tag 162 is field 20.
          case 162:
            input.readMessage(
                getPaymentBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000040;
            break;
          // Tag 170 is field 21.
          case 170:
            input.readMessage(
                getPreferencesBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000080;
            break;
          // Tag 178 is field 22.
          case 178:
            input.readMessage(
                getSessionBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000100;
            break;
          // Tag 242 is field 30.
          case 242:
            input.readMessage(
                getDeviceBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000200;
            break;
          // Tag 250 is field 31.
          case 250:
            input.readMessage(
                getNetworkBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000400;
            break;
          // Tag 258 is field 32.
          case 258:
            input.readMessage(
                getLocationBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00000800;
            break;
          // Tag 322 is field 40.
          case 322:
            input.readMessage(
                getSecurityBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00001000;
            break;
          // Tag 402 is field 50.
          case 402:
            input.readMessage(
                getStorageBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00002000;
            break;
          // Tag 410 is field 51.
          case 410:
            input.readMessage(
                getAnalyticsBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00004000;
            break;
          // Tag 482 is field 60.
          case 482:
            input.readMessage(
                getNotificationBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00008000;
            break;
          // Tag 490 is field 61.
          case 490:
            input.readMessage(
                getLocaleBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00010000;
            break;
          // Tag 722 is field 90, the highest field number read here.
          case 722:
            input.readMessage(
                getSyncBuilder().getBuilder(),
                extensionRegistry);
            presenceBits |= 0x00020000;
            break;
          // Any other tag goes to the base builder, which keeps it among the unknown fields. A
          // false return, as for an end-group tag, stops parsing.
          default: {
            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
              done = true; 
            }
            break;
          }
        } 
      } 
    } catch (InvalidProtocolBufferException e) {
      // Rethrows the underlying IOException when the protobuf error wraps one, and otherwise the
      // protobuf exception itself.
      throw e.unwrapIOException();
    } finally {
      // Runs on success and on failure, so fields merged before an error are still reported as
      // changed.
      onChanged();
    } 
  }
  /**
   * Builder attached to a parent, passed through WireParents.of to the base class. This
   * constructor does not call initSubBuilders, so its child builders are created on first use.
   */
  public SessionInfoBuilder(Object parent) {
    super(com.google.protobuf.WireParents.of(parent));
  }
  @Override public final SessionInfoBuilder clone() {
    return super.clone();
  }
  /**
   * Builds as buildPartial does, then throws the base class's uninitialized-message exception if
   * the result reports itself as not initialized.
   */
  @Override public final AcceleratorConfig build() {
    AcceleratorConfig result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }
  /**
   * This override and the next few only narrow the return type to SessionInfoBuilder so that calls
   * can be chained. The descriptor-driven work is done by GeneratedMessageV3.Builder.
   */
  @Override
  public final SessionInfoBuilder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
    return super.setField(field, value);
  }
  @Override
  public final SessionInfoBuilder clearField(
      final com.google.protobuf.Descriptors.FieldDescriptor field) {
    return super.clearField(field);
  }
  @Override
  public final SessionInfoBuilder clearOneof(
      final com.google.protobuf.Descriptors.OneofDescriptor oneof) {
    return super.clearOneof(oneof);
  }
  @Override
  public final SessionInfoBuilder setRepeatedField(
      com.google.protobuf.Descriptors.FieldDescriptor field,
      int index, Object value) {
    return super.setRepeatedField(field, index, value);
  }
  @Override
  public final SessionInfoBuilder addRepeatedField(
      com.google.protobuf.Descriptors.FieldDescriptor field,
      Object value) {
    return super.addRepeatedField(field, value);
  }
  /**
   * AcceleratorConfig inputs take the typed mergeSessionInfo path. Any other message goes through
   * the base class's reflective merge.
   */
  @Override public final SessionInfoBuilder mergeFrom(Message other) {
    if (other instanceof AcceleratorConfig) {
      mergeSessionInfo((AcceleratorConfig)other);
      return this;
    } else {
      super.mergeFrom(other);
      return this;
    }
  }
  /**
   * Parsing is done by mergeFromStream; this override only adds the fluent return.
   */
  @Override
  public final SessionInfoBuilder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    mergeFromStream(input, extensionRegistry);
    return this;
  }
  @Override
  public final SessionInfoBuilder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return super.setUnknownFields(unknownFields);
  }
  @Override
  public final SessionInfoBuilder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return super.mergeUnknownFields(unknownFields);
  }

  @Override
  public final AcceleratorConfig getDefaultInstanceForType() {
    return AcceleratorConfig.DEFAULT_INSTANCE;
  }
  /**
   * No required fields are checked at the builder level. build relies on the result's own
   * isInitialized instead.
   */
  @Override public final boolean isInitialized() {
    return true;
  }
  /**
   * Produces a message from the current state without an initialization check. The new
   * AcceleratorConfig is constructed from this builder, and then the set sub-message fields are
   * copied in.
   */
  @Override public final AcceleratorConfig buildPartial() {
    AcceleratorConfig result = new AcceleratorConfig(this);
    // -1 marks the new message's initialization check as not yet computed, so it is evaluated the
    // first time it is asked for.
    result.memoizedInitialized = -1;
    // With no bits set there is nothing to copy, and the result keeps the values its constructor
    // gave it.
    if (presenceBits != 0) { buildPartial0(result); }
    // Tells the base builder that a message has been produced from the current state.
    onBuilt();
    return result;
  }
  /**
   * Copies each set sub-message into result. The value comes from the child builder when one
   * exists and from the plain field otherwise.
   */
  private void buildPartial0(AcceleratorConfig result) {
    // Snapshot of presenceBits. Bit positions match between builder and message: 0x4 marks address
    // here and result.network in the message.
    int from_bitField0_ = presenceBits;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) != 0)) {
      // build() on the child yields an immutable message, so later edits through identityBuilder
      // do not change this result.
      result.limits = identityBuilder == null
          ? identity
          : (VersionInfo) identityBuilder.build();
      to_bitField0_ |= 0x00000001;
    }
    if (((from_bitField0_ & 0x00000002) != 0)) {
      result.options = contactBuilder == null
          ? contact
          : (Contact) contactBuilder.build();
      to_bitField0_ |= 0x00000002;
    }
    if (((from_bitField0_ & 0x00000004) != 0)) {
      result.network = addressBuilder == null
          ? address
          : (Address) addressBuilder.build();
      to_bitField0_ |= 0x00000004;
    }
    if (((from_bitField0_ & 0x00000008) != 0)) {
      result.device = accountBuilder == null
          ? account
          : (Account) accountBuilder.build();
      to_bitField0_ |= 0x00000008;
    }
    if (((from_bitField0_ & 0x00000010) != 0)) {
      result.runtime = billingBuilder == null
          ? billing
          : (IntMessage) billingBuilder.build();
      to_bitField0_ |= 0x00000010;
    }
    if (((from_bitField0_ & 0x00000020) != 0)) {
      result.precision = shippingBuilder == null
          ? shipping
          : (PrecisionConfig) shippingBuilder.build();
      to_bitField0_ |= 0x00000020;
    }
    if (((from_bitField0_ & 0x00000040) != 0)) {
      result.memory = paymentBuilder == null
          ? payment
          : (Request2) paymentBuilder.build();
      to_bitField0_ |= 0x00000040;
    }
    if (((from_bitField0_ & 0x00000080) != 0)) {
      result.cache = preferencesBuilder == null
          ? preferences
          : (CacheConfig) preferencesBuilder.build();
      to_bitField0_ |= 0x00000080;
    }
    if (((from_bitField0_ & 0x00000100) != 0)) {
      result.quantization = sessionBuilder == null
          ? session
          : (Wrapper) sessionBuilder.build();
      to_bitField0_ |= 0x00000100;
    }
    if (((from_bitField0_ & 0x00000200) != 0)) {
      result.model = deviceBuilder == null
          ? device
          : (Device) deviceBuilder.build();
      to_bitField0_ |= 0x00000200;
    }
    if (((from_bitField0_ & 0x00000400) != 0)) {
      result.hardware = networkBuilder == null
          ? network
          : (IntBytesMessage) networkBuilder.build();
      to_bitField0_ |= 0x00000400;
    }
    if (((from_bitField0_ & 0x00000800) != 0)) {
      result.profile = locationBuilder == null
          ? location
          : (IntValue) locationBuilder.build();
      to_bitField0_ |= 0x00000800;
    }
    if (((from_bitField0_ & 0x00001000) != 0)) {
      result.threading = securityBuilder == null
          ? security
          : (FlagMessage) securityBuilder.build();
      to_bitField0_ |= 0x00001000;
    }
    if (((from_bitField0_ & 0x00002000) != 0)) {
      result.tuning = storageBuilder == null
          ? storage
          : (Metrics) storageBuilder.build();
      to_bitField0_ |= 0x00002000;
    }
    if (((from_bitField0_ & 0x00004000) != 0)) {
      result.fallback = analyticsBuilder == null
          ? analytics
          : (EmptyMessage2) analyticsBuilder.build();
      to_bitField0_ |= 0x00004000;
    }
    if (((from_bitField0_ & 0x00008000) != 0)) {
      result.logging = notificationBuilder == null
          ? notification
          : (EmptyMessage) notificationBuilder.build();
      to_bitField0_ |= 0x00008000;
    }
    if (((from_bitField0_ & 0x00010000) != 0)) {
      result.telemetry = localeBuilder == null
          ? locale
          : (Empty) localeBuilder.build();
      to_bitField0_ |= 0x00010000;
    }
    if (((from_bitField0_ & 0x00020000) != 0)) {
      result.extra = syncBuilder == null
          ? sync : (ExtraConfig) syncBuilder.build();
      to_bitField0_ |= 0x00020000;
    }
    // ORing rather than assigning leaves untouched any bits that result already holds.
    result.bitField0 |= to_bitField0_;
  }
  /**
   * Resets to the empty state: the base class state, all presence bits, every plain field and
   * every child builder, with each builder disposed before it is dropped.
   */
  public final void clearFields() {
    // super.clear() runs first and resets the base class state, including unknown fields.
    super.clear();
    presenceBits = 0;
    identity = null;
    if (identityBuilder != null) {
      // dispose detaches the child from this parent, so it stops reporting changes to this
      // builder.
      identityBuilder.dispose();
      identityBuilder = null;
    }
    contact = null;
    if (contactBuilder != null) {
      contactBuilder.dispose();
      contactBuilder = null;
    }
    address = null;
    if (addressBuilder != null) {
      addressBuilder.dispose();
      addressBuilder = null;
    }
    account = null;
    if (accountBuilder != null) {
      accountBuilder.dispose();
      accountBuilder = null;
    }
    billing = null;
    if (billingBuilder != null) {
      billingBuilder.dispose();
      billingBuilder = null;
    }
    shipping = null;
    if (shippingBuilder != null) {
      shippingBuilder.dispose();
      shippingBuilder = null;
    }
    payment = null;
    if (paymentBuilder != null) {
      paymentBuilder.dispose();
      paymentBuilder = null;
    }
    preferences = null;
    if (preferencesBuilder != null) {
      preferencesBuilder.dispose();
      preferencesBuilder = null;
    }
    session = null;
    if (sessionBuilder != null) {
      sessionBuilder.dispose();
      sessionBuilder = null;
    }
    device = null;
    if (deviceBuilder != null) {
      deviceBuilder.dispose();
      deviceBuilder = null;
    }
    network = null;
    if (networkBuilder != null) {
      networkBuilder.dispose();
      networkBuilder = null;
    }
    location = null;
    if (locationBuilder != null) {
      locationBuilder.dispose();
      locationBuilder = null;
    }
    security = null;
    if (securityBuilder != null) {
      securityBuilder.dispose();
      securityBuilder = null;
    }
    storage = null;
    if (storageBuilder != null) {
      storageBuilder.dispose();
      storageBuilder = null;
    }
    analytics = null;
    if (analyticsBuilder != null) {
      analyticsBuilder.dispose();
      analyticsBuilder = null;
    }
    notification = null;
    if (notificationBuilder != null) {
      notificationBuilder.dispose();
      notificationBuilder = null;
    }
    locale = null;
    if (localeBuilder != null) {
      localeBuilder.dispose();
      localeBuilder = null;
    }
    sync = null;
    if (syncBuilder != null) {
      syncBuilder.dispose();
      syncBuilder = null;
    }
  }
  @java.lang.Override
  public final SessionInfoBuilder clear() {
    // clearFields does the work; this override returns the builder typed for chaining.
    clearFields();
    return this;
  }
  @Override
  public final Descriptors.Descriptor
      getDescriptorForType() {
    // The descriptor and the accessor table both come from ProtoDescriptors. The reflective
    // setField, clearField and merge paths inherited from the base class depend on them.
    return ProtoDescriptors.descriptor;
  }
  @Override
  public final GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the table to AcceleratorConfig and this builder class
    // before the table is returned.
    return ProtoDescriptors.fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AcceleratorConfig.class, SessionInfoBuilder.class);
  }
}
