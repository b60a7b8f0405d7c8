/* Replacement backend (see Backend.java): the endpoints of one area. */
package backend;

class PersonalApi {

    static void register(Backend b) {
    }
}
