package epg;

/** One guide programme; start and end as stored ("yyyyMMddHHmmss"). */
public class ScheduleItem {
    public final String start;
    public final String end;
    public final String title;
    public final String description;

    public ScheduleItem(String start, String end, String title, String description) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.description = description;
    }
}
