package com.prirovan.connector.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for printing models
 */
public class ModelPrinter{

    /**
     * Prints the fields declared by the object's own class
     * @param model the object to print
     * @return text representation of the object
     */
    public static String printCompleteObject(Object model) {
        // A null superclass name limits output to fields declared by the object's own class.
        return printLimitedObject(model, new String[] {}, null);
    }

    /**
     * Prints the object's fields, walking up the superclasses until the named one
     * @param model the object to print
     * @param superclassName simple name of the last class whose fields are included
     * @return text representation of the object
     */
    public static String printCompleteObjectWithSuperclass(Object model, String superclassName) {
        // If no class in the chain has this simple name, the walk continues up to Object.
        return printLimitedObject(model, new String[] {}, superclassName);
    }

    /**
     *
     * @param model the object to print
     * @param excludes names of fields to leave out
     * @param superclassName simple name of the last class whose fields are included, or null for the object's own class only
     * @return text representation of the object
     */
    public static String printLimitedObject(Object model, String[] excludes, String superclassName) {
        // A null model prints as "null" without reflection.
        if (model == null) {
            return "null";
        }
        try {
            ArrayList<String> fieldNamesExcludes = new ArrayList<String>();
            // Excludes must not be null; an empty array excludes nothing.
            Collections.addAll(fieldNamesExcludes, excludes);

            ArrayList<String> retrievedFieldsName = new ArrayList<String>();
            ArrayList<Object> retrievedFieldValues = new ArrayList<Object>();

            Class<?> baseClass = model.getClass();
            // The header always uses the runtime class name, even when superclass fields are
            // included.
            String name = baseClass.getSimpleName();
            // The own class is always read first, so fields appear subclass-first, then each
            // superclass in turn.
            do {
                Field[] declaredFields = baseClass.getDeclaredFields();
                collectFields(model, fieldNamesExcludes, declaredFields, retrievedFieldsName, retrievedFieldValues);
                // The stop is inclusive and compares simple names only. The first class in the
                // chain with that simple name ends the walk, whatever its package.
                if (superclassName == null || baseClass.getSimpleName().equals(superclassName)) {
                    break;
                }
                baseClass = baseClass.getSuperclass();
            } while (baseClass != null);
            return printCustomObject(name,
                    retrievedFieldsName.toArray(new String[retrievedFieldsName.size()]),
                    retrievedFieldValues.toArray(new Object[retrievedFieldValues.size()]));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Collects names and values of the non-static fields that are not excluded
     * @param model the object to read the fields from
     * @param fieldNamesExcludes names of fields to leave out
     * @param declaredFields fields to inspect
     * @param retrievedFieldsName receives the field names
     * @param retrievedFieldValues receives the field values
     * @throws IllegalAccessException if a field cannot be read
     */
    public static void collectFields(Object model, ArrayList<String> fieldNamesExcludes, Field[] declaredFields,
                                         List<String> retrievedFieldsName, List<Object> retrievedFieldValues)
            throws IllegalAccessException {
        for (Field field : declaredFields) {
            // Makes private fields readable. This is done for every field, including statics that
            // are later skipped.
            field.setAccessible(true);
            int fieldModifier = field.getModifiers();
            String fieldName = field.getName();

            boolean isStatic = Modifier.isStatic(fieldModifier);

            // Exclusion goes by bare name, so it hides a field of that name at every level of the
            // class chain.
            boolean isExclude = fieldNamesExcludes.contains(fieldName);
            // Only static fields are dropped. Compiler-generated instance fields, such as an inner
            // class's outer reference, are printed too.
            if (!isExclude && !isStatic) {
                retrievedFieldsName.add(fieldName);
                Object fieldValue = field.get(model);
                retrievedFieldValues.add(fieldValue);
            }
        }
    }

    /**
     *
     * @param name name printed before the field list
     * @param fields field names
     * @param values field values
     * @return text representation of the fields
     */
    public synchronized static String printCustomObject(String name, String[] fields, Object[] values) {
        final StringBuilder result = new StringBuilder();
        result.append(name).append(" [\n");
        // Fields and values are parallel arrays, so values must hold at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++) {
            result.append(formatField(fields[i], values[i]));
            if (i + 1 < fields.length) {
                result.append(", \n");
            }
        }

        // With no fields the result is the name followed by " [\n\n]".
        result.append("\n").append("]");

        return result.toString();
    }

    /**
     * Format field with collection and non collection format
     * 
     * @param field the field name
     * @param value the field value
     */
    public static String formatField(String field, Object value) {
        final StringBuilder sb = new StringBuilder();
        // Only Iterables are expanded, one level deep. Arrays are not Iterable and print in
        // Object.toString's type-and-hash form.
        if (value instanceof Iterable<?>) {
            sb.append(field).append("=[\n");
            for (final Iterator iterator = ((Iterable) value).iterator(); iterator.hasNext();) {
                final Object next = iterator.next();
                sb.append(String.valueOf(next));
                if (iterator.hasNext()) {
                    sb.append(", \n");
                }
            }
            // An empty Iterable prints as "field=[\n\n]".
            sb.append("\n");
            sb.append("]");
        } else {
            // Null values print as "null" instead of throwing.
            sb.append(field).append("=").append(value == null ? "null" : value.toString());
        }
        return sb.toString();
    }

}
