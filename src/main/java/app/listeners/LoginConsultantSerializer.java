package app.listeners;

import builtins.BooleanValueSerializer;
import builtins.DescriptorBuilder;
import builtins.StringValueSerializer;
import builtins.StructSerializer;
import decoding.StructureDecoder;
import decoding.ValueDecoder;
import app.schema.Schema;
import serializer.UnknownIndexException;
import serializer.ValueSerializer;
import text.StringHelpers;

/**
 * Element indexes 0 to 3 follow the order of the addElement calls below; childSerializers must
 * keep the same order.
 */
public final class LoginConsultantSerializer implements StructSerializer {

    public static final LoginConsultantSerializer INSTANCE;

    private static final Schema descriptor;

    static {
        LoginConsultantSerializer loginConsultantSerializer = new LoginConsultantSerializer();
        INSTANCE = loginConsultantSerializer;
        DescriptorBuilder descriptorBuilder = new DescriptorBuilder("pl.dordelin.app.Api.LoginConsultant", loginConsultantSerializer, 4);
        descriptorBuilder.addElement("id", false);
        descriptorBuilder.addElement("name", false);
        descriptorBuilder.addElement("phone", false);
        // has_device is the only element marked optional, so input may omit it.
        descriptorBuilder.addElement("has_device", true);
        descriptor = descriptorBuilder;
    }

    @Override // builtins.StructSerializer
    public ValueSerializer[] childSerializers() {
        return new ValueSerializer[]{StringValueSerializer.INSTANCE, StringValueSerializer.INSTANCE, StringValueSerializer.INSTANCE, BooleanValueSerializer.INSTANCE};
    }

    @Override // builtins.StructSerializer
    public Object deserialize(ValueDecoder decoder) {
        Schema schema = getDescriptor();
        StructureDecoder structureDecoder = decoder.beginStructure(schema);
        String id = null;
        boolean hasDevice = false;
        String name = null;
        String phone = null;
        boolean decoding = true;
        // Each decoded element sets one bit (id 1, name 2, phone 4, has_device 8). The
        // LoginConsultant constructor uses them to detect missing fields.
        int seenFields = 0;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(schema);
            // -1 ends the loop.
            if (index != -1) {
                if (index == 0) {
                    id = structureDecoder.decodeStringElement(schema, 0);
                    seenFields |= 1;
                } else if (index == 1) {
                    name = structureDecoder.decodeStringElement(schema, 1);
                    seenFields |= 2;
                } else if (index == 2) {
                    phone = structureDecoder.decodeStringElement(schema, 2);
                    seenFields |= 4;
                } else {
                    // An index outside 0 to 3 is rejected rather than skipped.
                    if (index != 3) {
                        throw new UnknownIndexException(StringHelpers.concatNumber(index, "An unknown field for index "));
                    }
                    hasDevice = structureDecoder.decodeBooleanElement(schema, 3);
                    seenFields |= 8;
                }
            } else {
                decoding = false;
            }
        }
        structureDecoder.endStructure(schema);
        // Missing required fields are only detected here, in the constructor, after endStructure
        // has run.
        return new LoginConsultant(seenFields, id, name, phone, hasDevice);
    }

    @Override // builtins.StructSerializer
    public Schema getDescriptor() {
        return descriptor;
    }
}
