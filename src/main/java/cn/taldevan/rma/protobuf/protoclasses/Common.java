package cn.taldevan.rma.protobuf.protoclasses;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Common {
    private static FileDescriptor descriptor;
    private static final Descriptor internal_static_MessageHead_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_MessageHead_fieldAccessorTable;
    private static final Descriptor internal_static_QueryReqPageInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_QueryReqPageInfo_fieldAccessorTable;
    private static final Descriptor internal_static_QueryRspPageInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_QueryRspPageInfo_fieldAccessorTable;
    private static final Descriptor internal_static_CommonPackage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CommonPackage_fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n\fCommon.proto\"\u00d6\u0001\n\u000bMessageHead\u0012\u000f\n\u0007FunCode\u0018\u0001 \u0001(\r\u0012\u0011\n\tRequestID\u0018\u0002 \u0001(\r\u0012\u0011\n\tAccountID\u0018\u0003 \u0001(\u0004\u0012\u0010\n\bAccessID\u0018\u0004 \u0001(\r\u0012\u0012\n\nClientTime\u0018\u0005 \u0001(\u0003\u0012\u000f\n\u0007GoodsID\u0018\u0006 \u0001(\r\u0012\f\n\u0004UUID\u0018\u0007 \u0001(\t\u0012\u0010\n\bMarketID\u0018\b \u0001(\r\u0012\u000e\n\u0006UserID\u0018\t \u0001(\r\u0012\u0015\n\rResponseTopic\u0018\n \u0001(\t\u0012\u0012\n\nAccountID2\u0018\u000b \u0001(\u0004\"\u008e\u0001\n\u0010QueryReqPageInfo\u0012\u0012\n\nPageNumber\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rRecordPerPage\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tQueryMark\u0018\u0003 \u0001(\u0005\u0012\u0011\n\tSortField\u0018\u0004 \u0001(\t\u0012\u0011\n\tSortOrder\u0018\u0005 \u0001(\u0005\u0012\u0016\n\u000eNeedTotalCount\u0018\u0006 \u0001(\u0005\"\u009f\u0001\n\u0010QueryRspPageInfo\u0012\u0012\n\nPageNumber\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rRecordPerPage\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tQueryMark\u0018\u0003 \u0001(\u0005\u0012\u0011\n\tSortField\u0018\u0004 \u0001(\t\u0012\u0011\n\tSortOrder\u0018\u0005 \u0001(\u0005\u0012\u0013\n\u000bRecordCount\u0018\u0006 \u0001(\u0005\u0012\u0012\n\nTotalCount\u0018\u0007 \u0001(\u0005\"-\n\rCommonPackage\u0012\u001c\n\u0006Header\u0018\u0001 \u0002(\u000b2\f.MessageHeadB'\n%cn.muchinfo.rma.protobuf.protoclasses"};
        descriptor = FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0]);
        internal_static_MessageHead_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_MessageHead_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_MessageHead_descriptor,
                new String[]{"FunCode", "RequestID", "AccountID", "AccessID", "ClientTime", "GoodsID", "UUID", "MarketID",
                        "UserID", "ResponseTopic", "AccountID2"});
        internal_static_QueryReqPageInfo_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_QueryReqPageInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_QueryReqPageInfo_descriptor,
                new String[]{"PageNumber", "RecordPerPage", "QueryMark", "SortField", "SortOrder", "NeedTotalCount"});
        internal_static_QueryRspPageInfo_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_QueryRspPageInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_QueryRspPageInfo_descriptor,
                new String[]{"PageNumber", "RecordPerPage", "QueryMark", "SortField", "SortOrder", "RecordCount",
                        "TotalCount"});
        internal_static_CommonPackage_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_CommonPackage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CommonPackage_descriptor,
                new String[]{"Header"});
    }

    private Common() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public interface CommonPackageOrBuilder extends MessageOrBuilder {
        boolean hasHeader();

        Common.MessageHead getHeader();

        Common.MessageHeadOrBuilder getHeaderOrBuilder();
    }

    public interface MessageHeadOrBuilder extends MessageOrBuilder {
        boolean hasFunCode();

        int getFunCode();

        boolean hasRequestID();

        int getRequestID();

        boolean hasAccountID();

        long getAccountID();

        boolean hasAccessID();

        int getAccessID();

        boolean hasClientTime();

        long getClientTime();

        boolean hasGoodsID();

        int getGoodsID();

        boolean hasUUID();

        String getUUID();

        ByteString getUUIDBytes();

        boolean hasMarketID();

        int getMarketID();

        boolean hasUserID();

        int getUserID();

        boolean hasResponseTopic();

        String getResponseTopic();

        ByteString getResponseTopicBytes();

        boolean hasAccountID2();

        long getAccountID2();
    }

    public interface QueryRspPageInfoOrBuilder extends MessageOrBuilder {
        boolean hasPageNumber();

        int getPageNumber();

        boolean hasRecordPerPage();

        int getRecordPerPage();

        boolean hasQueryMark();

        int getQueryMark();

        boolean hasSortField();

        String getSortField();

        ByteString getSortFieldBytes();

        boolean hasSortOrder();

        int getSortOrder();

        boolean hasRecordCount();

        int getRecordCount();

        boolean hasTotalCount();

        int getTotalCount();
    }

    public interface QueryReqPageInfoOrBuilder extends MessageOrBuilder {
        boolean hasPageNumber();

        int getPageNumber();

        boolean hasRecordPerPage();

        int getRecordPerPage();

        boolean hasQueryMark();

        int getQueryMark();

        boolean hasSortField();

        String getSortField();

        ByteString getSortFieldBytes();

        boolean hasSortOrder();

        int getSortOrder();

        boolean hasNeedTotalCount();

        int getNeedTotalCount();
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class CommonPackage extends GeneratedMessageV3 implements Common.CommonPackageOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int HEADER_FIELD_NUMBER = 1;
        private Common.MessageHead header_;
        private byte memoizedIsInitialized;
        private static final Common.CommonPackage DEFAULT_INSTANCE = new Common.CommonPackage();
        @Deprecated
        public static final Parser<Common.CommonPackage> PARSER = new AbstractParser<Common.CommonPackage>() {
            public Common.CommonPackage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.CommonPackage(input, extensionRegistry);
            }
        };

        private CommonPackage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private CommonPackage() {
            this.memoizedIsInitialized = -1;
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Common.CommonPackage();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CommonPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            Common.MessageHead.Builder subBuilder = null;
                            if ((this.bitField0_ & 1) != 0) {
                                subBuilder = this.header_.toBuilder();
                            }

                            this.header_ = input.readMessage(Common.MessageHead.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.header_);
                                this.header_ = subBuilder.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        }
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return Common.internal_static_CommonPackage_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Common.internal_static_CommonPackage_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.CommonPackage.class, Common.CommonPackage.Builder.class);
        }

        public boolean hasHeader() {
            return (this.bitField0_ & 1) != 0;
        }

        public Common.MessageHead getHeader() {
            return this.header_ == null ? Common.MessageHead.getDefaultInstance() : this.header_;
        }

        public Common.MessageHeadOrBuilder getHeaderOrBuilder() {
            return this.header_ == null ? Common.MessageHead.getDefaultInstance() : this.header_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasHeader()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeMessage(1, this.getHeader());
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeMessageSize(1, this.getHeader());
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Common.CommonPackage)) {
                return super.equals(obj);
            } else {
                Common.CommonPackage other = (Common.CommonPackage)obj;
                if (this.hasHeader() != other.hasHeader()) {
                    return false;
                } else if (this.hasHeader() && !this.getHeader().equals(other.getHeader())) {
                    return false;
                } else {
                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasHeader()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getHeader().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Common.CommonPackage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.CommonPackage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.CommonPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.CommonPackage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.CommonPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.CommonPackage parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.CommonPackage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.CommonPackage parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Common.CommonPackage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.CommonPackage parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.CommonPackage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Common.CommonPackage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Common.CommonPackage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Common.CommonPackage> parser() {
            return PARSER;
        }

        public Parser<Common.CommonPackage> getParserForType() {
            return PARSER;
        }

        public Common.CommonPackage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements CommonPackageOrBuilder {
            private int bitField0_;
            private Common.MessageHead header_;
            private SingleFieldBuilderV3<MessageHead, MessageHead.Builder, MessageHeadOrBuilder> headerBuilder_;

            public static final Descriptor getDescriptor() {
                return Common.internal_static_CommonPackage_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Common.internal_static_CommonPackage_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.CommonPackage.class, Common.CommonPackage.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Common.CommonPackage.alwaysUseFieldBuilders) {
                    this.getHeaderFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                if (this.headerBuilder_ == null) {
                    this.header_ = null;
                } else {
                    this.headerBuilder_.clear();
                }

                this.bitField0_ &= -2;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return Common.internal_static_CommonPackage_descriptor;
            }

            public Common.CommonPackage getDefaultInstanceForType() {
                return Common.CommonPackage.getDefaultInstance();
            }

            public Common.CommonPackage build() {
                Common.CommonPackage result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Common.CommonPackage buildPartial() {
                Common.CommonPackage result = new Common.CommonPackage(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    if (this.headerBuilder_ == null) {
                        result.header_ = this.header_;
                    } else {
                        result.header_ = this.headerBuilder_.build();
                    }

                    to_bitField0_ |= 1;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Common.CommonPackage) {
                    return this.mergeFrom((Common.CommonPackage)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Common.CommonPackage other) {
                if (other == Common.CommonPackage.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasHeader()) {
                        this.mergeHeader(other.getHeader());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasHeader();
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Common.CommonPackage parsedMessage = null;

                try {
                    parsedMessage = Common.CommonPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.CommonPackage)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasHeader() {
                return (this.bitField0_ & 1) != 0;
            }

            public Common.MessageHead getHeader() {
                if (this.headerBuilder_ == null) {
                    return this.header_ == null ? Common.MessageHead.getDefaultInstance() : this.header_;
                } else {
                    return this.headerBuilder_.getMessage();
                }
            }

            public Builder setHeader(Common.MessageHead value) {
                if (this.headerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.header_ = value;
                    this.onChanged();
                } else {
                    this.headerBuilder_.setMessage(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Builder setHeader(Common.MessageHead.Builder builderForValue) {
                if (this.headerBuilder_ == null) {
                    this.header_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.headerBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeHeader(Common.MessageHead value) {
                if (this.headerBuilder_ == null) {
                    if ((this.bitField0_ & 1) != 0 && this.header_ != null && this.header_ != Common.MessageHead.getDefaultInstance()) {
                        this.header_ = Common.MessageHead.newBuilder(this.header_).mergeFrom(value).buildPartial();
                    } else {
                        this.header_ = value;
                    }

                    this.onChanged();
                } else {
                    this.headerBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearHeader() {
                if (this.headerBuilder_ == null) {
                    this.header_ = null;
                    this.onChanged();
                } else {
                    this.headerBuilder_.clear();
                }

                this.bitField0_ &= -2;
                return this;
            }

            public Common.MessageHead.Builder getHeaderBuilder() {
                this.bitField0_ |= 1;
                this.onChanged();
                return this.getHeaderFieldBuilder().getBuilder();
            }

            public Common.MessageHeadOrBuilder getHeaderOrBuilder() {
                if (this.headerBuilder_ != null) {
                    return this.headerBuilder_.getMessageOrBuilder();
                } else {
                    return this.header_ == null ? Common.MessageHead.getDefaultInstance() : this.header_;
                }
            }

            private SingleFieldBuilderV3<MessageHead, MessageHead.Builder, MessageHeadOrBuilder> getHeaderFieldBuilder() {
                if (this.headerBuilder_ == null) {
                    this.headerBuilder_ = new SingleFieldBuilderV3<>(this.getHeader(), this.getParentForChildren(), this.isClean());
                    this.header_ = null;
                }

                return this.headerBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static final class QueryRspPageInfo extends GeneratedMessageV3 implements Common.QueryRspPageInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int PAGENUMBER_FIELD_NUMBER = 1;
        private int pageNumber_;
        public static final int RECORDPERPAGE_FIELD_NUMBER = 2;
        private int recordPerPage_;
        public static final int QUERYMARK_FIELD_NUMBER = 3;
        private int queryMark_;
        public static final int SORTFIELD_FIELD_NUMBER = 4;
        private volatile Object sortField_;
        public static final int SORTORDER_FIELD_NUMBER = 5;
        private int sortOrder_;
        public static final int RECORDCOUNT_FIELD_NUMBER = 6;
        private int recordCount_;
        public static final int TOTALCOUNT_FIELD_NUMBER = 7;
        private int totalCount_;
        private byte memoizedIsInitialized;
        private static final Common.QueryRspPageInfo DEFAULT_INSTANCE = new Common.QueryRspPageInfo();
        @Deprecated
        public static final Parser<Common.QueryRspPageInfo> PARSER = new AbstractParser<Common.QueryRspPageInfo>() {
            public Common.QueryRspPageInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.QueryRspPageInfo(input, extensionRegistry);
            }
        };

        private QueryRspPageInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private QueryRspPageInfo() {
            this.memoizedIsInitialized = -1;
            this.sortField_ = "";
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Common.QueryRspPageInfo();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private QueryRspPageInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.pageNumber_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.recordPerPage_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.queryMark_ = input.readInt32();
                            break;
                        case 34: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 8;
                            this.sortField_ = bs;
                            break;
                        }
                        case 40:
                            this.bitField0_ |= 16;
                            this.sortOrder_ = input.readInt32();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.recordCount_ = input.readInt32();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.totalCount_ = input.readInt32();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return Common.internal_static_QueryRspPageInfo_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Common.internal_static_QueryRspPageInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.QueryRspPageInfo.class, Common.QueryRspPageInfo.Builder.class);
        }

        public boolean hasPageNumber() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getPageNumber() {
            return this.pageNumber_;
        }

        public boolean hasRecordPerPage() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getRecordPerPage() {
            return this.recordPerPage_;
        }

        public boolean hasQueryMark() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getQueryMark() {
            return this.queryMark_;
        }

        public boolean hasSortField() {
            return (this.bitField0_ & 8) != 0;
        }

        public String getSortField() {
            Object ref = this.sortField_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.sortField_ = s;
                }

                return s;
            }
        }

        public ByteString getSortFieldBytes() {
            Object ref = this.sortField_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.sortField_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasSortOrder() {
            return (this.bitField0_ & 16) != 0;
        }

        public int getSortOrder() {
            return this.sortOrder_;
        }

        public boolean hasRecordCount() {
            return (this.bitField0_ & 32) != 0;
        }

        public int getRecordCount() {
            return this.recordCount_;
        }

        public boolean hasTotalCount() {
            return (this.bitField0_ & 64) != 0;
        }

        public int getTotalCount() {
            return this.totalCount_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.pageNumber_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(2, this.recordPerPage_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(3, this.queryMark_);
            }

            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.sortField_);
            }

            if ((this.bitField0_ & 16) != 0) {
                output.writeInt32(5, this.sortOrder_);
            }

            if ((this.bitField0_ & 32) != 0) {
                output.writeInt32(6, this.recordCount_);
            }

            if ((this.bitField0_ & 64) != 0) {
                output.writeInt32(7, this.totalCount_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.pageNumber_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.recordPerPage_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.queryMark_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += GeneratedMessageV3.computeStringSize(4, this.sortField_);
                }

                if ((this.bitField0_ & 16) != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.sortOrder_);
                }

                if ((this.bitField0_ & 32) != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.recordCount_);
                }

                if ((this.bitField0_ & 64) != 0) {
                    size += CodedOutputStream.computeInt32Size(7, this.totalCount_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Common.QueryRspPageInfo)) {
                return super.equals(obj);
            } else {
                Common.QueryRspPageInfo other = (Common.QueryRspPageInfo)obj;
                if (this.hasPageNumber() != other.hasPageNumber()) {
                    return false;
                } else if (this.hasPageNumber() && this.getPageNumber() != other.getPageNumber()) {
                    return false;
                } else if (this.hasRecordPerPage() != other.hasRecordPerPage()) {
                    return false;
                } else if (this.hasRecordPerPage() && this.getRecordPerPage() != other.getRecordPerPage()) {
                    return false;
                } else if (this.hasQueryMark() != other.hasQueryMark()) {
                    return false;
                } else if (this.hasQueryMark() && this.getQueryMark() != other.getQueryMark()) {
                    return false;
                } else if (this.hasSortField() != other.hasSortField()) {
                    return false;
                } else if (this.hasSortField() && !this.getSortField().equals(other.getSortField())) {
                    return false;
                } else if (this.hasSortOrder() != other.hasSortOrder()) {
                    return false;
                } else if (this.hasSortOrder() && this.getSortOrder() != other.getSortOrder()) {
                    return false;
                } else if (this.hasRecordCount() != other.hasRecordCount()) {
                    return false;
                } else if (this.hasRecordCount() && this.getRecordCount() != other.getRecordCount()) {
                    return false;
                } else if (this.hasTotalCount() != other.hasTotalCount()) {
                    return false;
                } else if (this.hasTotalCount() && this.getTotalCount() != other.getTotalCount()) {
                    return false;
                } else {
                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasPageNumber()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getPageNumber();
                }

                if (this.hasRecordPerPage()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getRecordPerPage();
                }

                if (this.hasQueryMark()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getQueryMark();
                }

                if (this.hasSortField()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getSortField().hashCode();
                }

                if (this.hasSortOrder()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.getSortOrder();
                }

                if (this.hasRecordCount()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + this.getRecordCount();
                }

                if (this.hasTotalCount()) {
                    hash = 37 * hash + 7;
                    hash = 53 * hash + this.getTotalCount();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Common.QueryRspPageInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryRspPageInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryRspPageInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryRspPageInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryRspPageInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryRspPageInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryRspPageInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.QueryRspPageInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.QueryRspPageInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Common.QueryRspPageInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.QueryRspPageInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.QueryRspPageInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Common.QueryRspPageInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Common.QueryRspPageInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Common.QueryRspPageInfo> parser() {
            return PARSER;
        }

        public Parser<Common.QueryRspPageInfo> getParserForType() {
            return PARSER;
        }

        public Common.QueryRspPageInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements QueryRspPageInfoOrBuilder {
            private int bitField0_;
            private int pageNumber_;
            private int recordPerPage_;
            private int queryMark_;
            private Object sortField_ = "";
            private int sortOrder_;
            private int recordCount_;
            private int totalCount_;

            public static final Descriptor getDescriptor() {
                return Common.internal_static_QueryRspPageInfo_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Common.internal_static_QueryRspPageInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.QueryRspPageInfo.class, Common.QueryRspPageInfo.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = Common.QueryRspPageInfo.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.pageNumber_ = 0;
                this.bitField0_ &= -2;
                this.recordPerPage_ = 0;
                this.bitField0_ &= -3;
                this.queryMark_ = 0;
                this.bitField0_ &= -5;
                this.sortField_ = "";
                this.bitField0_ &= -9;
                this.sortOrder_ = 0;
                this.bitField0_ &= -17;
                this.recordCount_ = 0;
                this.bitField0_ &= -33;
                this.totalCount_ = 0;
                this.bitField0_ &= -65;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return Common.internal_static_QueryRspPageInfo_descriptor;
            }

            public Common.QueryRspPageInfo getDefaultInstanceForType() {
                return Common.QueryRspPageInfo.getDefaultInstance();
            }

            public Common.QueryRspPageInfo build() {
                Common.QueryRspPageInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Common.QueryRspPageInfo buildPartial() {
                Common.QueryRspPageInfo result = new Common.QueryRspPageInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.pageNumber_ = this.pageNumber_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.recordPerPage_ = this.recordPerPage_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.queryMark_ = this.queryMark_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    to_bitField0_ |= 8;
                }

                result.sortField_ = this.sortField_;
                if ((from_bitField0_ & 16) != 0) {
                    result.sortOrder_ = this.sortOrder_;
                    to_bitField0_ |= 16;
                }

                if ((from_bitField0_ & 32) != 0) {
                    result.recordCount_ = this.recordCount_;
                    to_bitField0_ |= 32;
                }

                if ((from_bitField0_ & 64) != 0) {
                    result.totalCount_ = this.totalCount_;
                    to_bitField0_ |= 64;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Common.QueryRspPageInfo) {
                    return this.mergeFrom((Common.QueryRspPageInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Common.QueryRspPageInfo other) {
                if (other == Common.QueryRspPageInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasPageNumber()) {
                        this.setPageNumber(other.getPageNumber());
                    }

                    if (other.hasRecordPerPage()) {
                        this.setRecordPerPage(other.getRecordPerPage());
                    }

                    if (other.hasQueryMark()) {
                        this.setQueryMark(other.getQueryMark());
                    }

                    if (other.hasSortField()) {
                        this.bitField0_ |= 8;
                        this.sortField_ = other.sortField_;
                        this.onChanged();
                    }

                    if (other.hasSortOrder()) {
                        this.setSortOrder(other.getSortOrder());
                    }

                    if (other.hasRecordCount()) {
                        this.setRecordCount(other.getRecordCount());
                    }

                    if (other.hasTotalCount()) {
                        this.setTotalCount(other.getTotalCount());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Common.QueryRspPageInfo parsedMessage = null;

                try {
                    parsedMessage = Common.QueryRspPageInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.QueryRspPageInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasPageNumber() {
                return (this.bitField0_ & 1) != 0;
            }

            public int getPageNumber() {
                return this.pageNumber_;
            }

            public Builder setPageNumber(int value) {
                this.bitField0_ |= 1;
                this.pageNumber_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearPageNumber() {
                this.bitField0_ &= -2;
                this.pageNumber_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasRecordPerPage() {
                return (this.bitField0_ & 2) != 0;
            }

            public int getRecordPerPage() {
                return this.recordPerPage_;
            }

            public Builder setRecordPerPage(int value) {
                this.bitField0_ |= 2;
                this.recordPerPage_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearRecordPerPage() {
                this.bitField0_ &= -3;
                this.recordPerPage_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasQueryMark() {
                return (this.bitField0_ & 4) != 0;
            }

            public int getQueryMark() {
                return this.queryMark_;
            }

            public Builder setQueryMark(int value) {
                this.bitField0_ |= 4;
                this.queryMark_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearQueryMark() {
                this.bitField0_ &= -5;
                this.queryMark_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasSortField() {
                return (this.bitField0_ & 8) != 0;
            }

            public String getSortField() {
                Object ref = this.sortField_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.sortField_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getSortFieldBytes() {
                Object ref = this.sortField_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.sortField_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setSortField(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.sortField_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearSortField() {
                this.bitField0_ &= -9;
                this.sortField_ = Common.QueryRspPageInfo.getDefaultInstance().getSortField();
                this.onChanged();
                return this;
            }

            public Builder setSortFieldBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.sortField_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasSortOrder() {
                return (this.bitField0_ & 16) != 0;
            }

            public int getSortOrder() {
                return this.sortOrder_;
            }

            public Builder setSortOrder(int value) {
                this.bitField0_ |= 16;
                this.sortOrder_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSortOrder() {
                this.bitField0_ &= -17;
                this.sortOrder_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasRecordCount() {
                return (this.bitField0_ & 32) != 0;
            }

            public int getRecordCount() {
                return this.recordCount_;
            }

            public Builder setRecordCount(int value) {
                this.bitField0_ |= 32;
                this.recordCount_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearRecordCount() {
                this.bitField0_ &= -33;
                this.recordCount_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasTotalCount() {
                return (this.bitField0_ & 64) != 0;
            }

            public int getTotalCount() {
                return this.totalCount_;
            }

            public Builder setTotalCount(int value) {
                this.bitField0_ |= 64;
                this.totalCount_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTotalCount() {
                this.bitField0_ &= -65;
                this.totalCount_ = 0;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static final class QueryReqPageInfo extends GeneratedMessageV3 implements Common.QueryReqPageInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int PAGENUMBER_FIELD_NUMBER = 1;
        private int pageNumber_;
        public static final int RECORDPERPAGE_FIELD_NUMBER = 2;
        private int recordPerPage_;
        public static final int QUERYMARK_FIELD_NUMBER = 3;
        private int queryMark_;
        public static final int SORTFIELD_FIELD_NUMBER = 4;
        private volatile Object sortField_;
        public static final int SORTORDER_FIELD_NUMBER = 5;
        private int sortOrder_;
        public static final int NEEDTOTALCOUNT_FIELD_NUMBER = 6;
        private int needTotalCount_;
        private byte memoizedIsInitialized;
        private static final Common.QueryReqPageInfo DEFAULT_INSTANCE = new Common.QueryReqPageInfo();
        @Deprecated
        public static final Parser<Common.QueryReqPageInfo> PARSER = new AbstractParser<Common.QueryReqPageInfo>() {
            public Common.QueryReqPageInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.QueryReqPageInfo(input, extensionRegistry);
            }
        };

        private QueryReqPageInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private QueryReqPageInfo() {
            this.memoizedIsInitialized = -1;
            this.sortField_ = "";
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Common.QueryReqPageInfo();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private QueryReqPageInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.pageNumber_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.recordPerPage_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.queryMark_ = input.readInt32();
                            break;
                        case 34: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 8;
                            this.sortField_ = bs;
                            break;
                        }
                        case 40:
                            this.bitField0_ |= 16;
                            this.sortOrder_ = input.readInt32();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.needTotalCount_ = input.readInt32();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return Common.internal_static_QueryReqPageInfo_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Common.internal_static_QueryReqPageInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.QueryReqPageInfo.class, Common.QueryReqPageInfo.Builder.class);
        }

        public boolean hasPageNumber() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getPageNumber() {
            return this.pageNumber_;
        }

        public boolean hasRecordPerPage() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getRecordPerPage() {
            return this.recordPerPage_;
        }

        public boolean hasQueryMark() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getQueryMark() {
            return this.queryMark_;
        }

        public boolean hasSortField() {
            return (this.bitField0_ & 8) != 0;
        }

        public String getSortField() {
            Object ref = this.sortField_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.sortField_ = s;
                }

                return s;
            }
        }

        public ByteString getSortFieldBytes() {
            Object ref = this.sortField_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.sortField_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasSortOrder() {
            return (this.bitField0_ & 16) != 0;
        }

        public int getSortOrder() {
            return this.sortOrder_;
        }

        public boolean hasNeedTotalCount() {
            return (this.bitField0_ & 32) != 0;
        }

        public int getNeedTotalCount() {
            return this.needTotalCount_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.pageNumber_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(2, this.recordPerPage_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(3, this.queryMark_);
            }

            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.sortField_);
            }

            if ((this.bitField0_ & 16) != 0) {
                output.writeInt32(5, this.sortOrder_);
            }

            if ((this.bitField0_ & 32) != 0) {
                output.writeInt32(6, this.needTotalCount_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.pageNumber_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.recordPerPage_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.queryMark_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += GeneratedMessageV3.computeStringSize(4, this.sortField_);
                }

                if ((this.bitField0_ & 16) != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.sortOrder_);
                }

                if ((this.bitField0_ & 32) != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.needTotalCount_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Common.QueryReqPageInfo)) {
                return super.equals(obj);
            } else {
                Common.QueryReqPageInfo other = (Common.QueryReqPageInfo)obj;
                if (this.hasPageNumber() != other.hasPageNumber()) {
                    return false;
                } else if (this.hasPageNumber() && this.getPageNumber() != other.getPageNumber()) {
                    return false;
                } else if (this.hasRecordPerPage() != other.hasRecordPerPage()) {
                    return false;
                } else if (this.hasRecordPerPage() && this.getRecordPerPage() != other.getRecordPerPage()) {
                    return false;
                } else if (this.hasQueryMark() != other.hasQueryMark()) {
                    return false;
                } else if (this.hasQueryMark() && this.getQueryMark() != other.getQueryMark()) {
                    return false;
                } else if (this.hasSortField() != other.hasSortField()) {
                    return false;
                } else if (this.hasSortField() && !this.getSortField().equals(other.getSortField())) {
                    return false;
                } else if (this.hasSortOrder() != other.hasSortOrder()) {
                    return false;
                } else if (this.hasSortOrder() && this.getSortOrder() != other.getSortOrder()) {
                    return false;
                } else if (this.hasNeedTotalCount() != other.hasNeedTotalCount()) {
                    return false;
                } else if (this.hasNeedTotalCount() && this.getNeedTotalCount() != other.getNeedTotalCount()) {
                    return false;
                } else {
                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasPageNumber()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getPageNumber();
                }

                if (this.hasRecordPerPage()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getRecordPerPage();
                }

                if (this.hasQueryMark()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getQueryMark();
                }

                if (this.hasSortField()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getSortField().hashCode();
                }

                if (this.hasSortOrder()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.getSortOrder();
                }

                if (this.hasNeedTotalCount()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + this.getNeedTotalCount();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Common.QueryReqPageInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryReqPageInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryReqPageInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryReqPageInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryReqPageInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.QueryReqPageInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.QueryReqPageInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.QueryReqPageInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.QueryReqPageInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Common.QueryReqPageInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.QueryReqPageInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.QueryReqPageInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Common.QueryReqPageInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Common.QueryReqPageInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Common.QueryReqPageInfo> parser() {
            return PARSER;
        }

        public Parser<Common.QueryReqPageInfo> getParserForType() {
            return PARSER;
        }

        public Common.QueryReqPageInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements QueryReqPageInfoOrBuilder {
            private int bitField0_;
            private int pageNumber_;
            private int recordPerPage_;
            private int queryMark_;
            private Object sortField_ = "";
            private int sortOrder_;
            private int needTotalCount_;

            public static final Descriptor getDescriptor() {
                return Common.internal_static_QueryReqPageInfo_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Common.internal_static_QueryReqPageInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.QueryReqPageInfo.class, Common.QueryReqPageInfo.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = Common.QueryReqPageInfo.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.pageNumber_ = 0;
                this.bitField0_ &= -2;
                this.recordPerPage_ = 0;
                this.bitField0_ &= -3;
                this.queryMark_ = 0;
                this.bitField0_ &= -5;
                this.sortField_ = "";
                this.bitField0_ &= -9;
                this.sortOrder_ = 0;
                this.bitField0_ &= -17;
                this.needTotalCount_ = 0;
                this.bitField0_ &= -33;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return Common.internal_static_QueryReqPageInfo_descriptor;
            }

            public Common.QueryReqPageInfo getDefaultInstanceForType() {
                return Common.QueryReqPageInfo.getDefaultInstance();
            }

            public Common.QueryReqPageInfo build() {
                Common.QueryReqPageInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Common.QueryReqPageInfo buildPartial() {
                Common.QueryReqPageInfo result = new Common.QueryReqPageInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.pageNumber_ = this.pageNumber_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.recordPerPage_ = this.recordPerPage_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.queryMark_ = this.queryMark_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    to_bitField0_ |= 8;
                }

                result.sortField_ = this.sortField_;
                if ((from_bitField0_ & 16) != 0) {
                    result.sortOrder_ = this.sortOrder_;
                    to_bitField0_ |= 16;
                }

                if ((from_bitField0_ & 32) != 0) {
                    result.needTotalCount_ = this.needTotalCount_;
                    to_bitField0_ |= 32;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Common.QueryReqPageInfo) {
                    return this.mergeFrom((Common.QueryReqPageInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Common.QueryReqPageInfo other) {
                if (other == Common.QueryReqPageInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasPageNumber()) {
                        this.setPageNumber(other.getPageNumber());
                    }

                    if (other.hasRecordPerPage()) {
                        this.setRecordPerPage(other.getRecordPerPage());
                    }

                    if (other.hasQueryMark()) {
                        this.setQueryMark(other.getQueryMark());
                    }

                    if (other.hasSortField()) {
                        this.bitField0_ |= 8;
                        this.sortField_ = other.sortField_;
                        this.onChanged();
                    }

                    if (other.hasSortOrder()) {
                        this.setSortOrder(other.getSortOrder());
                    }

                    if (other.hasNeedTotalCount()) {
                        this.setNeedTotalCount(other.getNeedTotalCount());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Common.QueryReqPageInfo parsedMessage = null;

                try {
                    parsedMessage = Common.QueryReqPageInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.QueryReqPageInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasPageNumber() {
                return (this.bitField0_ & 1) != 0;
            }

            public int getPageNumber() {
                return this.pageNumber_;
            }

            public Builder setPageNumber(int value) {
                this.bitField0_ |= 1;
                this.pageNumber_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearPageNumber() {
                this.bitField0_ &= -2;
                this.pageNumber_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasRecordPerPage() {
                return (this.bitField0_ & 2) != 0;
            }

            public int getRecordPerPage() {
                return this.recordPerPage_;
            }

            public Builder setRecordPerPage(int value) {
                this.bitField0_ |= 2;
                this.recordPerPage_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearRecordPerPage() {
                this.bitField0_ &= -3;
                this.recordPerPage_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasQueryMark() {
                return (this.bitField0_ & 4) != 0;
            }

            public int getQueryMark() {
                return this.queryMark_;
            }

            public Builder setQueryMark(int value) {
                this.bitField0_ |= 4;
                this.queryMark_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearQueryMark() {
                this.bitField0_ &= -5;
                this.queryMark_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasSortField() {
                return (this.bitField0_ & 8) != 0;
            }

            public String getSortField() {
                Object ref = this.sortField_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.sortField_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getSortFieldBytes() {
                Object ref = this.sortField_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.sortField_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setSortField(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.sortField_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearSortField() {
                this.bitField0_ &= -9;
                this.sortField_ = Common.QueryReqPageInfo.getDefaultInstance().getSortField();
                this.onChanged();
                return this;
            }

            public Builder setSortFieldBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.sortField_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasSortOrder() {
                return (this.bitField0_ & 16) != 0;
            }

            public int getSortOrder() {
                return this.sortOrder_;
            }

            public Builder setSortOrder(int value) {
                this.bitField0_ |= 16;
                this.sortOrder_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSortOrder() {
                this.bitField0_ &= -17;
                this.sortOrder_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasNeedTotalCount() {
                return (this.bitField0_ & 32) != 0;
            }

            public int getNeedTotalCount() {
                return this.needTotalCount_;
            }

            public Builder setNeedTotalCount(int value) {
                this.bitField0_ |= 32;
                this.needTotalCount_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNeedTotalCount() {
                this.bitField0_ &= -33;
                this.needTotalCount_ = 0;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static final class MessageHead extends GeneratedMessageV3 implements Common.MessageHeadOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int FUNCODE_FIELD_NUMBER = 1;
        private int funCode_;
        public static final int REQUESTID_FIELD_NUMBER = 2;
        private int requestID_;
        public static final int ACCOUNTID_FIELD_NUMBER = 3;
        private long accountID_;
        public static final int ACCESSID_FIELD_NUMBER = 4;
        private int accessID_;
        public static final int CLIENTTIME_FIELD_NUMBER = 5;
        private long clientTime_;
        public static final int GOODSID_FIELD_NUMBER = 6;
        private int goodsID_;
        public static final int UUID_FIELD_NUMBER = 7;
        private volatile Object uUID_;
        public static final int MARKETID_FIELD_NUMBER = 8;
        private int marketID_;
        public static final int USERID_FIELD_NUMBER = 9;
        private int userID_;
        public static final int RESPONSETOPIC_FIELD_NUMBER = 10;
        private volatile Object responseTopic_;
        public static final int ACCOUNTID2_FIELD_NUMBER = 11;
        private long accountID2_;
        private byte memoizedIsInitialized;
        private static final Common.MessageHead DEFAULT_INSTANCE = new Common.MessageHead();
        @Deprecated
        public static final Parser<Common.MessageHead> PARSER = new AbstractParser<Common.MessageHead>() {
            public Common.MessageHead parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.MessageHead(input, extensionRegistry);
            }
        };

        private MessageHead(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private MessageHead() {
            this.memoizedIsInitialized = -1;
            this.uUID_ = "";
            this.responseTopic_ = "";
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Common.MessageHead();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private MessageHead(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.funCode_ = input.readUInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.requestID_ = input.readUInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.accountID_ = input.readUInt64();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.accessID_ = input.readUInt32();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.clientTime_ = input.readInt64();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.goodsID_ = input.readUInt32();
                            break;
                        case 58: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 64;
                            this.uUID_ = bs;
                            break;
                        }
                        case 64:
                            this.bitField0_ |= 128;
                            this.marketID_ = input.readUInt32();
                            break;
                        case 72:
                            this.bitField0_ |= 256;
                            this.userID_ = input.readUInt32();
                            break;
                        case 82: {
                            ByteString bs2 = input.readBytes();
                            this.bitField0_ |= 512;
                            this.responseTopic_ = bs2;
                            break;
                        }
                        case 88:
                            this.bitField0_ |= 1024;
                            this.accountID2_ = input.readUInt64();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return Common.internal_static_MessageHead_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Common.internal_static_MessageHead_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.MessageHead.class, Common.MessageHead.Builder.class);
        }

        public boolean hasFunCode() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getFunCode() {
            return this.funCode_;
        }

        public boolean hasRequestID() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getRequestID() {
            return this.requestID_;
        }

        public boolean hasAccountID() {
            return (this.bitField0_ & 4) != 0;
        }

        public long getAccountID() {
            return this.accountID_;
        }

        public boolean hasAccessID() {
            return (this.bitField0_ & 8) != 0;
        }

        public int getAccessID() {
            return this.accessID_;
        }

        public boolean hasClientTime() {
            return (this.bitField0_ & 16) != 0;
        }

        public long getClientTime() {
            return this.clientTime_;
        }

        public boolean hasGoodsID() {
            return (this.bitField0_ & 32) != 0;
        }

        public int getGoodsID() {
            return this.goodsID_;
        }

        public boolean hasUUID() {
            return (this.bitField0_ & 64) != 0;
        }

        public String getUUID() {
            Object ref = this.uUID_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.uUID_ = s;
                }

                return s;
            }
        }

        public ByteString getUUIDBytes() {
            Object ref = this.uUID_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.uUID_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasMarketID() {
            return (this.bitField0_ & 128) != 0;
        }

        public int getMarketID() {
            return this.marketID_;
        }

        public boolean hasUserID() {
            return (this.bitField0_ & 256) != 0;
        }

        public int getUserID() {
            return this.userID_;
        }

        public boolean hasResponseTopic() {
            return (this.bitField0_ & 512) != 0;
        }

        public String getResponseTopic() {
            Object ref = this.responseTopic_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.responseTopic_ = s;
                }

                return s;
            }
        }

        public ByteString getResponseTopicBytes() {
            Object ref = this.responseTopic_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.responseTopic_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasAccountID2() {
            return (this.bitField0_ & 1024) != 0;
        }

        public long getAccountID2() {
            return this.accountID2_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.funCode_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.requestID_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt64(3, this.accountID_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeUInt32(4, this.accessID_);
            }

            if ((this.bitField0_ & 16) != 0) {
                output.writeInt64(5, this.clientTime_);
            }

            if ((this.bitField0_ & 32) != 0) {
                output.writeUInt32(6, this.goodsID_);
            }

            if ((this.bitField0_ & 64) != 0) {
                GeneratedMessageV3.writeString(output, 7, this.uUID_);
            }

            if ((this.bitField0_ & 128) != 0) {
                output.writeUInt32(8, this.marketID_);
            }

            if ((this.bitField0_ & 256) != 0) {
                output.writeUInt32(9, this.userID_);
            }

            if ((this.bitField0_ & 512) != 0) {
                GeneratedMessageV3.writeString(output, 10, this.responseTopic_);
            }

            if ((this.bitField0_ & 1024) != 0) {
                output.writeUInt64(11, this.accountID2_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.funCode_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.requestID_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeUInt64Size(3, this.accountID_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeUInt32Size(4, this.accessID_);
                }

                if ((this.bitField0_ & 16) != 0) {
                    size += CodedOutputStream.computeInt64Size(5, this.clientTime_);
                }

                if ((this.bitField0_ & 32) != 0) {
                    size += CodedOutputStream.computeUInt32Size(6, this.goodsID_);
                }

                if ((this.bitField0_ & 64) != 0) {
                    size += GeneratedMessageV3.computeStringSize(7, this.uUID_);
                }

                if ((this.bitField0_ & 128) != 0) {
                    size += CodedOutputStream.computeUInt32Size(8, this.marketID_);
                }

                if ((this.bitField0_ & 256) != 0) {
                    size += CodedOutputStream.computeUInt32Size(9, this.userID_);
                }

                if ((this.bitField0_ & 512) != 0) {
                    size += GeneratedMessageV3.computeStringSize(10, this.responseTopic_);
                }

                if ((this.bitField0_ & 1024) != 0) {
                    size += CodedOutputStream.computeUInt64Size(11, this.accountID2_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Common.MessageHead)) {
                return super.equals(obj);
            } else {
                Common.MessageHead other = (Common.MessageHead)obj;
                if (this.hasFunCode() != other.hasFunCode()) {
                    return false;
                } else if (this.hasFunCode() && this.getFunCode() != other.getFunCode()) {
                    return false;
                } else if (this.hasRequestID() != other.hasRequestID()) {
                    return false;
                } else if (this.hasRequestID() && this.getRequestID() != other.getRequestID()) {
                    return false;
                } else if (this.hasAccountID() != other.hasAccountID()) {
                    return false;
                } else if (this.hasAccountID() && this.getAccountID() != other.getAccountID()) {
                    return false;
                } else if (this.hasAccessID() != other.hasAccessID()) {
                    return false;
                } else if (this.hasAccessID() && this.getAccessID() != other.getAccessID()) {
                    return false;
                } else if (this.hasClientTime() != other.hasClientTime()) {
                    return false;
                } else if (this.hasClientTime() && this.getClientTime() != other.getClientTime()) {
                    return false;
                } else if (this.hasGoodsID() != other.hasGoodsID()) {
                    return false;
                } else if (this.hasGoodsID() && this.getGoodsID() != other.getGoodsID()) {
                    return false;
                } else if (this.hasUUID() != other.hasUUID()) {
                    return false;
                } else if (this.hasUUID() && !this.getUUID().equals(other.getUUID())) {
                    return false;
                } else if (this.hasMarketID() != other.hasMarketID()) {
                    return false;
                } else if (this.hasMarketID() && this.getMarketID() != other.getMarketID()) {
                    return false;
                } else if (this.hasUserID() != other.hasUserID()) {
                    return false;
                } else if (this.hasUserID() && this.getUserID() != other.getUserID()) {
                    return false;
                } else if (this.hasResponseTopic() != other.hasResponseTopic()) {
                    return false;
                } else if (this.hasResponseTopic() && !this.getResponseTopic().equals(other.getResponseTopic())) {
                    return false;
                } else if (this.hasAccountID2() != other.hasAccountID2()) {
                    return false;
                } else if (this.hasAccountID2() && this.getAccountID2() != other.getAccountID2()) {
                    return false;
                } else {
                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasFunCode()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getFunCode();
                }

                if (this.hasRequestID()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getRequestID();
                }

                if (this.hasAccountID()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + Internal.hashLong(this.getAccountID());
                }

                if (this.hasAccessID()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getAccessID();
                }

                if (this.hasClientTime()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + Internal.hashLong(this.getClientTime());
                }

                if (this.hasGoodsID()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + this.getGoodsID();
                }

                if (this.hasUUID()) {
                    hash = 37 * hash + 7;
                    hash = 53 * hash + this.getUUID().hashCode();
                }

                if (this.hasMarketID()) {
                    hash = 37 * hash + 8;
                    hash = 53 * hash + this.getMarketID();
                }

                if (this.hasUserID()) {
                    hash = 37 * hash + 9;
                    hash = 53 * hash + this.getUserID();
                }

                if (this.hasResponseTopic()) {
                    hash = 37 * hash + 10;
                    hash = 53 * hash + this.getResponseTopic().hashCode();
                }

                if (this.hasAccountID2()) {
                    hash = 37 * hash + 11;
                    hash = 53 * hash + Internal.hashLong(this.getAccountID2());
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Common.MessageHead parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.MessageHead parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.MessageHead parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.MessageHead parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.MessageHead parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Common.MessageHead parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.MessageHead parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.MessageHead parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.MessageHead parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Common.MessageHead parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Common.MessageHead parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Common.MessageHead parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Common.MessageHead prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Common.MessageHead getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Common.MessageHead> parser() {
            return PARSER;
        }

        public Parser<Common.MessageHead> getParserForType() {
            return PARSER;
        }

        public Common.MessageHead getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements MessageHeadOrBuilder {
            private int bitField0_;
            private int funCode_;
            private int requestID_;
            private long accountID_;
            private int accessID_;
            private long clientTime_;
            private int goodsID_;
            private Object uUID_ = "";
            private int marketID_;
            private int userID_;
            private Object responseTopic_ = "";
            private long accountID2_;

            public static final Descriptor getDescriptor() {
                return Common.internal_static_MessageHead_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Common.internal_static_MessageHead_fieldAccessorTable.ensureFieldAccessorsInitialized(Common.MessageHead.class, Common.MessageHead.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = Common.MessageHead.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.funCode_ = 0;
                this.bitField0_ &= -2;
                this.requestID_ = 0;
                this.bitField0_ &= -3;
                this.accountID_ = 0L;
                this.bitField0_ &= -5;
                this.accessID_ = 0;
                this.bitField0_ &= -9;
                this.clientTime_ = 0L;
                this.bitField0_ &= -17;
                this.goodsID_ = 0;
                this.bitField0_ &= -33;
                this.uUID_ = "";
                this.bitField0_ &= -65;
                this.marketID_ = 0;
                this.bitField0_ &= -129;
                this.userID_ = 0;
                this.bitField0_ &= -257;
                this.responseTopic_ = "";
                this.bitField0_ &= -513;
                this.accountID2_ = 0L;
                this.bitField0_ &= -1025;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return Common.internal_static_MessageHead_descriptor;
            }

            public Common.MessageHead getDefaultInstanceForType() {
                return Common.MessageHead.getDefaultInstance();
            }

            public Common.MessageHead build() {
                Common.MessageHead result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Common.MessageHead buildPartial() {
                Common.MessageHead result = new Common.MessageHead(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.funCode_ = this.funCode_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.requestID_ = this.requestID_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.accountID_ = this.accountID_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.accessID_ = this.accessID_;
                    to_bitField0_ |= 8;
                }

                if ((from_bitField0_ & 16) != 0) {
                    result.clientTime_ = this.clientTime_;
                    to_bitField0_ |= 16;
                }

                if ((from_bitField0_ & 32) != 0) {
                    result.goodsID_ = this.goodsID_;
                    to_bitField0_ |= 32;
                }

                if ((from_bitField0_ & 64) != 0) {
                    to_bitField0_ |= 64;
                }

                result.uUID_ = this.uUID_;
                if ((from_bitField0_ & 128) != 0) {
                    result.marketID_ = this.marketID_;
                    to_bitField0_ |= 128;
                }

                if ((from_bitField0_ & 256) != 0) {
                    result.userID_ = this.userID_;
                    to_bitField0_ |= 256;
                }

                if ((from_bitField0_ & 512) != 0) {
                    to_bitField0_ |= 512;
                }

                result.responseTopic_ = this.responseTopic_;
                if ((from_bitField0_ & 1024) != 0) {
                    result.accountID2_ = this.accountID2_;
                    to_bitField0_ |= 1024;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Common.MessageHead) {
                    return this.mergeFrom((Common.MessageHead)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Common.MessageHead other) {
                if (other == Common.MessageHead.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasFunCode()) {
                        this.setFunCode(other.getFunCode());
                    }

                    if (other.hasRequestID()) {
                        this.setRequestID(other.getRequestID());
                    }

                    if (other.hasAccountID()) {
                        this.setAccountID(other.getAccountID());
                    }

                    if (other.hasAccessID()) {
                        this.setAccessID(other.getAccessID());
                    }

                    if (other.hasClientTime()) {
                        this.setClientTime(other.getClientTime());
                    }

                    if (other.hasGoodsID()) {
                        this.setGoodsID(other.getGoodsID());
                    }

                    if (other.hasUUID()) {
                        this.bitField0_ |= 64;
                        this.uUID_ = other.uUID_;
                        this.onChanged();
                    }

                    if (other.hasMarketID()) {
                        this.setMarketID(other.getMarketID());
                    }

                    if (other.hasUserID()) {
                        this.setUserID(other.getUserID());
                    }

                    if (other.hasResponseTopic()) {
                        this.bitField0_ |= 512;
                        this.responseTopic_ = other.responseTopic_;
                        this.onChanged();
                    }

                    if (other.hasAccountID2()) {
                        this.setAccountID2(other.getAccountID2());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Common.MessageHead parsedMessage = null;

                try {
                    parsedMessage = Common.MessageHead.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.MessageHead)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasFunCode() {
                return (this.bitField0_ & 1) != 0;
            }

            public int getFunCode() {
                return this.funCode_;
            }

            public Builder setFunCode(int value) {
                this.bitField0_ |= 1;
                this.funCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearFunCode() {
                this.bitField0_ &= -2;
                this.funCode_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasRequestID() {
                return (this.bitField0_ & 2) != 0;
            }

            public int getRequestID() {
                return this.requestID_;
            }

            public Builder setRequestID(int value) {
                this.bitField0_ |= 2;
                this.requestID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearRequestID() {
                this.bitField0_ &= -3;
                this.requestID_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasAccountID() {
                return (this.bitField0_ & 4) != 0;
            }

            public long getAccountID() {
                return this.accountID_;
            }

            public Builder setAccountID(long value) {
                this.bitField0_ |= 4;
                this.accountID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAccountID() {
                this.bitField0_ &= -5;
                this.accountID_ = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasAccessID() {
                return (this.bitField0_ & 8) != 0;
            }

            public int getAccessID() {
                return this.accessID_;
            }

            public Builder setAccessID(int value) {
                this.bitField0_ |= 8;
                this.accessID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAccessID() {
                this.bitField0_ &= -9;
                this.accessID_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasClientTime() {
                return (this.bitField0_ & 16) != 0;
            }

            public long getClientTime() {
                return this.clientTime_;
            }

            public Builder setClientTime(long value) {
                this.bitField0_ |= 16;
                this.clientTime_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearClientTime() {
                this.bitField0_ &= -17;
                this.clientTime_ = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasGoodsID() {
                return (this.bitField0_ & 32) != 0;
            }

            public int getGoodsID() {
                return this.goodsID_;
            }

            public Builder setGoodsID(int value) {
                this.bitField0_ |= 32;
                this.goodsID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearGoodsID() {
                this.bitField0_ &= -33;
                this.goodsID_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasUUID() {
                return (this.bitField0_ & 64) != 0;
            }

            public String getUUID() {
                Object ref = this.uUID_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.uUID_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getUUIDBytes() {
                Object ref = this.uUID_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.uUID_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setUUID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.uUID_ = value;
                    this.bitField0_ |= 64;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearUUID() {
                this.bitField0_ &= -65;
                this.uUID_ = Common.MessageHead.getDefaultInstance().getUUID();
                this.onChanged();
                return this;
            }

            public Builder setUUIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.uUID_ = value;
                    this.bitField0_ |= 64;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasMarketID() {
                return (this.bitField0_ & 128) != 0;
            }

            public int getMarketID() {
                return this.marketID_;
            }

            public Builder setMarketID(int value) {
                this.bitField0_ |= 128;
                this.marketID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearMarketID() {
                this.bitField0_ &= -129;
                this.marketID_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasUserID() {
                return (this.bitField0_ & 256) != 0;
            }

            public int getUserID() {
                return this.userID_;
            }

            public Builder setUserID(int value) {
                this.bitField0_ |= 256;
                this.userID_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearUserID() {
                this.bitField0_ &= -257;
                this.userID_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasResponseTopic() {
                return (this.bitField0_ & 512) != 0;
            }

            public String getResponseTopic() {
                Object ref = this.responseTopic_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.responseTopic_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getResponseTopicBytes() {
                Object ref = this.responseTopic_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.responseTopic_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setResponseTopic(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.responseTopic_ = value;
                    this.bitField0_ |= 512;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearResponseTopic() {
                this.bitField0_ &= -513;
                this.responseTopic_ = Common.MessageHead.getDefaultInstance().getResponseTopic();
                this.onChanged();
                return this;
            }

            public Builder setResponseTopicBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.responseTopic_ = value;
                    this.bitField0_ |= 512;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasAccountID2() {
                return (this.bitField0_ & 1024) != 0;
            }

            public long getAccountID2() {
                return this.accountID2_;
            }

            public Builder setAccountID2(long value) {
                this.bitField0_ |= 1024;
                this.accountID2_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAccountID2() {
                this.bitField0_ &= -1025;
                this.accountID2_ = 0L;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
