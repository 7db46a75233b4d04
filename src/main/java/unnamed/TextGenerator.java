/*
 * Single-method contract that produces a text string for a given type key.
 */
package unnamed;

public interface TextGenerator {
    String generate(String type);
}
