/*
 * Program entry point; its main method accepts arguments but does nothing.
 */
package melvafen;

public class Main {


    public static void main(String[] args) {
    }

}
