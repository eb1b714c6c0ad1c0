/*
 * Defines a subclass whose constructor sets the inherited field g to 1027.
 */
package oicq.wlogin_sdk.b;

public class cn extends a {

    public cn() {
        this.g = 1027;
    }

}
