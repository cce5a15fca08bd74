/*
 * Read-only view of a described structure: its name, kind and nullability, and per element its
 * name, annotations, nested schema, optionality and index lookup by name.
 */
package app.schema;

import java.util.List;

import kinds.FontRequestLoader;

public interface Schema {
    String getElementName(int i);

    List getElementAnnotations(int i);

    Schema getElementDescriptor(int i);

    int getElementsCount();

    FontRequestLoader getKind();

    String getSerialName();

    int getElementIndex(String str);

    boolean isElementOptional(int i);

    void prepare();

    boolean isNullable();
}
