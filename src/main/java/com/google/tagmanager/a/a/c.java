/*
 * Renders a b_2 message as indented text by reflection. The public a starts the recursive a with
 * the class's simple name and an empty indent, and turns a reflective access failure into an error
 * string. The recursive a walks public, non-static fields. Nested messages become name < ... >
 * blocks two spaces deeper, and non-byte arrays repeat once per element. Other non-null values
 * print as snake_case name: value lines, with string text escaped by ag.
 */
package com.google.tagmanager.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public final class c {
  public static <T extends b_2> String a(T message) {
    if (message == null) {
      return "null";
    }
    StringBuffer out = new StringBuffer();
    try {
      a(message.getClass().getSimpleName(), message.getClass(), message, new StringBuffer(),
          out);
      return out.toString();
    } catch (IllegalAccessException e) {
      return "Error printing proto: " + e.getMessage();
    }
  }

  /**
   * One indent buffer is shared across the recursion: a nested message appends two spaces before
   * its fields and removes them afterwards, so the buffer returns to its entry length. Null values
   * print nothing.
   */
  private static void a(String name, Class<?> type, Object value,
                        StringBuffer indent,
                        StringBuffer out) throws IllegalAccessException {
    if (b_2.class.isAssignableFrom(type)) {
      if (value != null) {
        out.append(indent).append(name);
        indent.append("  ");
        out.append(" <\n");
        // getFields returns public fields, inherited ones included, in an order the JDK does not
        // guarantee.
        Field[] fields = type.getFields();
        int fieldCount = fields.length;
        for (int j = 0; j < fieldCount; j++) {
          Field field = fields[j];
          int modifiers = field.getModifiers();
          String fieldName = field.getName();
          // only public, non-static fields without a leading or trailing underscore
          if (((modifiers & 0x1) == 1) && ((modifiers & 0x8) != 8) && (!fieldName.startsWith("_")) &&
              (!fieldName.endsWith("_"))) {
            Class fieldType = field.getType();
            Object fieldValue = field.get(value);
            // Byte arrays skip the per-element loop and fall through to be printed as one value. A
            // null non-byte array counts as length 0 and prints nothing.
            if (fieldType.isArray()) {
              Class componentType = fieldType.getComponentType();
              if (componentType != Byte.TYPE) {
                int length =
                    (fieldValue != null) ? Array.getLength(fieldValue) : 0;
                for (int index = 0; index < length; index++) {
                  Object element = Array.get(fieldValue, index);
                  a(fieldName, componentType, element, indent, out);
                }
                continue;
              }
            }
            a(fieldName, fieldType, fieldValue, indent, out);
          }
        }
        indent.delete(indent.length() - 2, indent.length());
        out.append(indent).append(">\n");
      }
    } else if (value != null) {
      // camelCase name to snake_case
      StringBuffer snakeName = new StringBuffer();
      // For example fieldName becomes field_name and URL becomes u_r_l; the first character is
      // only lowercased, never prefixed with an underscore.
      for (int index = 0; index < name.length(); index++) {
        char ch = name.charAt(index);
        if (index == 0) {
          snakeName.append(Character.toLowerCase(ch));
        } else if (Character.isUpperCase(ch)) {
          snakeName.append('_').append(Character.toLowerCase(ch));
        } else {
          snakeName.append(ch);
        }
      }
      String printedName = snakeName.toString();
      out.append(indent).append(printedName).append(": ");
      if ((value instanceof String)) {
        String text = (String) value;
        // Strings over 200 characters keep only their first 200 plus [...], unless they start with
        // http, in which case they are kept whole.
        if ((!text.startsWith("http")) && (text.length() > 200)) {
          text = text.substring(0, 200) + "[...]";
        }
        text = ag(text);
        out.append("\"").append(text).append("\"");
      } else {
        out.append(value);
      }
      out.append("\n");
    }
  }

  private static String ag(String text) {
    int length = text.length();
    StringBuilder builder = new StringBuilder(length);
    for (int j = 0; j < length; j++) {
      char ch = text.charAt(j);
      if ((ch >= ' ') && (ch <= '~') && (ch != '"') && (ch != '\'')) {
        builder.append(ch);
      } else {
        builder.append(String.format("\\u%04x", new Object[]{Integer.valueOf(ch)}));
      }
    }
    return builder.toString();
  }
}
