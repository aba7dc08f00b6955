/*
 * Part of the stand-in for the app's backend server (the host BASE_API names), written for this
 * project. This file is the shape of the seed file (stubs/backend/seed.json) and so of the
 * backend's state: one list per kind of record, records pointing at each other by id.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Seed {

    public List<Organisation> organisations = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Lesson> timetable = new ArrayList<>();
    /** Account-cancellation notices by app type (par/py/logout?type=). */
    public JsonObject cancellation;
    public List<Wechat> wechat = new ArrayList<>();
    /** The latest release of the app (edu/sys/pos/new/v2); null: none published. */
    public Update update;

    /** An organisation; its fields are those of the app's entity.OrganApplyListBean. */
    public static class Organisation {
        public String orgId;
        public String name;
        public String masterName;
        public String mobile;
        public String address;
        public List<OrgType> orgType = new ArrayList<>();
    }

    /** One category of an organisation (the app's entity.OrganTypeBean). */
    public static class OrgType {
        public String type;
        public String key;
        public String content;
    }

    /** A teacher's account. orgId null: no organisation; password null: none set yet. */
    public static class Account {
        public String id;
        public String teacherId;
        public String mobile;
        public String name;
        public String gender;
        public String icon;
        public String alias;
        public String orgId;
        public String roleId;
        public String password;
        /** A frozen account may not sign in through WeChat (code 4030). */
        public boolean frozen;
    }

    /** A WeChat authorisation code (what WeChat hands the app after the user agrees) and the account it signs in. */
    public static class Wechat {
        public String code;
        public String accountId;
    }

    public static class School {
        public String schId;
        public String orgId;
        public String name;
    }

    /** A school class (gradeId), or an after-school course group (delayed grade) of one. */
    public static class Grade {
        public String gradeId;
        public String schId;
        public String name;
    }

    public static class Student {
        public String stuId;
        public String name;
        public String avatar;
        /** The school class and the after-school course groups the student is in. */
        public List<String> grades = new ArrayList<>();
    }

    /**
     * A recurring timetable entry (the app's SchTimetableCourse): on each of its weekdays
     * (1 = Monday ... 7 = Sunday) the teacher has it at that school.
     */
    public static class Lesson {
        public String id;
        public String type;
        public String teacherId;
        public String schId;
        public String gradeId;
        public String delayedGradeId;
        public String courseId;
        public String courseName;
        public String courseShipId;
        public String courseTimeId;
        public String classRoomAddress;
        public String startTime;
        public String stopsTime;
        public List<Integer> weekdays = new ArrayList<>();
    }

    /**
     * The app's latest release: version code and name, its notes, whether it must be installed,
     * and its package file (a path relative to the folder of the seed the backend started from).
     */
    public static class Update {
        public int code;
        public String name;
        public String content;
        public boolean force;
        public String file;
    }

    public static Seed load(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            if (seed == null) {
                throw new IOException("empty seed file " + file);
            }
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException("seed not read: " + e.getMessage(), e);
        }
    }

    public Account accountByMobile(String mobile) {
        for (Account a : accounts) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    public Account accountById(String id) {
        for (Account a : accounts) {
            if (a.id != null && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public Organisation organisation(String orgId) {
        for (Organisation o : organisations) {
            if (o.orgId != null && o.orgId.equals(orgId)) {
                return o;
            }
        }
        return null;
    }

    public Account accountByTeacherId(String teacherId) {
        for (Account a : accounts) {
            if (a.teacherId != null && a.teacherId.equals(teacherId)) {
                return a;
            }
        }
        return null;
    }

    public School school(String schId) {
        for (School s : schools) {
            if (s.schId.equals(schId)) {
                return s;
            }
        }
        return null;
    }

    public Grade grade(String gradeId) {
        for (Grade g : grades) {
            if (g.gradeId.equals(gradeId)) {
                return g;
            }
        }
        return null;
    }

    public List<Student> studentsOf(String gradeId) {
        List<Student> out = new ArrayList<>();
        for (Student s : students) {
            if (s.grades.contains(gradeId)) {
                out.add(s);
            }
        }
        return out;
    }

    public Lesson lessonByShip(String courseShipId) {
        for (Lesson l : timetable) {
            if (l.courseShipId != null && l.courseShipId.equals(courseShipId)) {
                return l;
            }
        }
        return null;
    }
}
