/*
 * Immutable value holder for a calendar date plus a past flag: the constructor sets all four
 * fields once, and the getters and toString only read them.
 */
package view.navigation.homefragment.cleanmanager;

public class Day {
    int day;
    int year;
    int month;
    /**
     * Stored exactly as passed; this class never computes it from the date, and it imposes no
     * range or base on month or day.
     */
    boolean isPast;

    public Day(int year, int month, int day, boolean isPast) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isPast=isPast;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean getIsPast() {
        return isPast;
    }

    @Override
    public String toString() {
        return "Day{" +
                "day=" + day +
                ", year=" + year +
                ", month=" + month +
                ", isPast=" + isPast +
                '}';
    }
}
