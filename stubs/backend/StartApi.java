/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class StartApi {

    static void register(Backend b) {
    }
}
