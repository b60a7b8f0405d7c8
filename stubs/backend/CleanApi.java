/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class CleanApi {

    static void register(Backend b) {
    }
}
