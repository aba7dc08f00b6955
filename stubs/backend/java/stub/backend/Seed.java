/*
 * Part of the stand-in for the app's backend server (the host BASE_API names), written for this
 * project. This file is the shape of the seed file (stubs/backend/seed.json) and so of the
 * backend's state: one list per kind of record, records pointing at each other by id.
 */
package stub.backend;

import com.google.gson.Gson;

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

    public Organisation organisation(String orgId) {
        for (Organisation o : organisations) {
            if (o.orgId != null && o.orgId.equals(orgId)) {
                return o;
            }
        }
        return null;
    }
}
