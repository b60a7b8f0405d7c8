/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class GoodsApi {

    static void register(Backend b) {
    }
}
