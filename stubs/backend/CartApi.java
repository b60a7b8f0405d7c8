/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class CartApi {

    static void register(Backend b) {
    }
}
