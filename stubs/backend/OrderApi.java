/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class OrderApi {

    static void register(Backend b) {
    }
}
