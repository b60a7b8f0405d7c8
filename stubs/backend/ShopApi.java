/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class ShopApi {

    static void register(Backend b) {
    }
}
