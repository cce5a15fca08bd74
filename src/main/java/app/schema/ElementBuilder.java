/*
 * Collects the elements of a serial descriptor under construction. It keeps four parallel lists
 * indexed alike (names, descriptors, annotations, optional flags) and a name set used only for
 * duplicate checks. Elements are added through addElement$default, which keeps names unique.
 */
package app.schema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementBuilder {
    public final String serialName;
    public List annotations;
    public final ArrayList elementNames;
    public final HashSet elementNameSet;
    public final ArrayList elementDescriptors;
    public final ArrayList elementAnnotations;
    public final ArrayList elementOptional;

    public ElementBuilder(String serialName) {
        this.serialName = serialName;
        // Annotations start empty and stay replaceable, since this field is not final.
        this.annotations = CollectionsKt.emptyList();
        this.elementNames = new ArrayList();
        this.elementNameSet = new HashSet();
        this.elementDescriptors = new ArrayList();
        this.elementAnnotations = new ArrayList();
        this.elementOptional = new ArrayList();
    }

    /**
     * Registers a required element with no annotations. The name set is checked first, so a
     * duplicate name throws before any list changes and all four lists stay the same length. For
     * example, adding "id" twice fails on the second call.
     */
    public static void addElement$default(ElementBuilder builder, String elementName, SerialDescriptor descriptor) {
        List annotations = CollectionsKt.emptyList();
        if (!builder.elementNameSet.add(elementName)) {
            throw new IllegalArgumentException(("Element with name '" + elementName + "' is already registered in " + builder.serialName).toString());
        }
        builder.elementNames.add(elementName);
        builder.elementDescriptors.add(descriptor);
        builder.elementAnnotations.add(annotations);
        builder.elementOptional.add(false);
    }
}
