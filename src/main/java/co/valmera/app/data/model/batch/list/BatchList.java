package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.overview.Timing;
import co.valmera.app.data.model.batch.settings.BatchOwner;
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.valmera.app.data.model.notices.history.NoticeHistory;
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary;
import co.valmera.app.data.model.wellenia.CTAModel;
import java.util.ArrayList;

public class BatchList extends BatchBaseModel implements Parcelable {
    public static final Creator<BatchList> CREATOR = JsonParcels.creator(BatchList.class);

    private Integer absentStudents;
    private ArrayList<NoticeHistory> announcements;
    private String courseName;
    private String createdDate;
    private Integer currentStudentsCount;
    private ArrayList<BatchOwner> faculties;
    private Integer isArchive;
    private Integer isOfflineClass;
    private BatchList.LiveCard liveCard;
    private Integer presentStudents;
    private Integer requestedStudentsCount;
    private ScoreBoardSummary scoreboardSummary;
    private String shareMessage;
    private ArrayList<StudentBaseModel> students;
    private ArrayList<Object> subjects;
    private ArrayList<Timing> timings;
    private BatchList.LiveCard zoomLiveCard;
    private BatchList.LiveCard zoomLiveCardV2;

    public Integer getAbsentStudents() {
        return absentStudents;
    }

    public ArrayList<NoticeHistory> getAnnouncements() {
        return announcements;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getCurrentStudentsCount() {
        return currentStudentsCount;
    }

    public ArrayList<BatchOwner> getFaculties() {
        return faculties;
    }

    public Integer getIsArchive() {
        return isArchive;
    }

    public Integer getIsOfflineClass() {
        return isOfflineClass;
    }

    public BatchList.LiveCard getLiveCard() {
        return liveCard;
    }

    public Integer getPresentStudents() {
        return presentStudents;
    }

    public Integer getRequestedStudentsCount() {
        return requestedStudentsCount;
    }

    public ScoreBoardSummary getScoreboardSummary() {
        return scoreboardSummary;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public ArrayList<StudentBaseModel> getStudents() {
        return students;
    }

    public ArrayList<Object> getSubjects() {
        return subjects;
    }

    public ArrayList<Timing> getTimings() {
        return timings;
    }

    public BatchList.LiveCard getZoomLiveCard() {
        return zoomLiveCard;
    }

    public BatchList.LiveCard getZoomLiveCardV2() {
        return zoomLiveCardV2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    public static class LiveCard {
        private String canDelete;
        private String canEdit;
        private String canStartnew;
        private CreditsExhaustedMessage creditsExhaustedMessage;
        private CTAModel cta;
        private Emblem emblem;
        private Emblem2 emblem2;
        private String imageUrl;
        private String isAgora;
        private Integer isLiveClassEligible;
        private String liveSessionId;
        private String meetingId;
        private String password;
        private Long scheduledTime;
        private Integer sessionId;
        private String text;
        private String text1;
        private String text2;

        public String getCanDelete() {
            return canDelete;
        }

        public String getCanEdit() {
            return canEdit;
        }

        public String getCanStartnew() {
            return canStartnew;
        }

        public CreditsExhaustedMessage getCreditsExhaustedMessage() {
            return creditsExhaustedMessage;
        }

        public CTAModel getCta() {
            return cta;
        }

        public Emblem getEmblem() {
            return emblem;
        }

        public Emblem2 getEmblem2() {
            return emblem2;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIsAgora() {
            return isAgora;
        }

        public Integer getIsLiveClassEligible() {
            return isLiveClassEligible;
        }

        public String getLiveSessionId() {
            return liveSessionId;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getPassword() {
            return password;
        }

        public Long getScheduledTime() {
            return scheduledTime;
        }

        public Integer getSessionId() {
            return sessionId;
        }

        public String getText() {
            return text;
        }

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public static class Emblem {
            private Long endDateEpoch;
            private String iconUrl;
            private Long startDateEpoch;
            private String text;

            public Long getEndDateEpoch() {
                return endDateEpoch;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public Long getStartDateEpoch() {
                return startDateEpoch;
            }

            public String getText() {
                return text;
            }
        }

        public static class Emblem2 {
            private String bgColor;
            private String color;
            private String text;

            public String getBgColor() {
                return bgColor;
            }

            public String getColor() {
                return color;
            }

            public String getText() {
                return text;
            }
        }
    }
}
