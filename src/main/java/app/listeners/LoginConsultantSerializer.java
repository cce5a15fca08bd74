/*
 * Serializer for LoginConsultant. Its static descriptor lists four elements in a fixed index
 * order: id, name and phone are required, and has_device is optional. serialize writes all four in
 * that order. deserialize reads elements in whatever order the decoder gives, records each one in
 * a bit mask, and leaves the missing-field check to the LoginConsultant constructor.
 */
package app.listeners;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import text.StringHelpers;

public final class LoginConsultantSerializer implements GeneratedSerializer {

    public static final LoginConsultantSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is assigned before the descriptor is built because the descriptor takes this
        // serializer as an argument.
        LoginConsultantSerializer loginConsultantSerializer = new LoginConsultantSerializer();
        INSTANCE = loginConsultantSerializer;
        PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("pl.dordelin.app.Api.LoginConsultant", loginConsultantSerializer, 4);
        descriptorBuilder.addElement("id", false);
        descriptorBuilder.addElement("name", false);
        descriptorBuilder.addElement("phone", false);
        // true marks has_device as optional, so input without it still decodes. The JSON key
        // has_device maps to the hasDevice field.
        descriptorBuilder.addElement("has_device", true);
        descriptor = descriptorBuilder;
    }

    @Override
    public KSerializer[] childSerializers() {
        // The order must match the element indices 0 to 3 of the descriptor.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        LoginConsultant consultant = (LoginConsultant) value;
        CompositeEncoder out = encoder.beginStructure(descriptor);
        out.encodeStringElement(descriptor, 0, consultant.id);
        out.encodeStringElement(descriptor, 1, consultant.name);
        out.encodeStringElement(descriptor, 2, consultant.phone);
        out.encodeBooleanElement(descriptor, 3, consultant.hasDevice);
        out.endStructure(descriptor);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor schema = getDescriptor();
        CompositeDecoder structureDecoder = decoder.beginStructure(schema);
        String id = null;
        boolean hasDevice = false;
        String name = null;
        String phone = null;
        boolean decoding = true;
        int seenFields = 0;
        while (decoding) {
            // The loop ends when the decoder returns -1. Each known index sets its own bit: 1, 2,
            // 4 or 8.
            int index = structureDecoder.decodeElementIndex(schema);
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
                    if (index != 3) {
                        // Any index past 3 is rejected instead of skipped.
                        throw new UnknownFieldException(StringHelpers.concatNumber(index, "An unknown field for index "));
                    }
                    hasDevice = structureDecoder.decodeBooleanElement(schema, 3);
                    seenFields |= 8;
                }
            } else {
                decoding = false;
            }
        }
        structureDecoder.endStructure(schema);
        // For example, {"id":"a","name":"b","phone":"c"} ends with seenFields 7, so the record is
        // built with hasDevice false.
        return new LoginConsultant(seenFields, id, name, phone, hasDevice);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
