package view.navigation.homefragment.cleanmanager;

/**
 * A fully booked service day in the calendar: year, 1-based month and day.
 */
public class MyDate {
    public int yy;
    public int mm;
    public int dd;

    @Override
    public String toString() {
        return yy + "-" + mm + "-" + dd;
    }
}
