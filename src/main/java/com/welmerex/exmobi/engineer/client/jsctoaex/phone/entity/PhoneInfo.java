/*
 * Resolves an incoming number against the directory text held in content and fills in the caller's
 * name, department and region. exist finds the entry whose hint carries the number. It then calls
 * getMapById for each parent id until it reaches an entry whose pid is "0", and derives the
 * display fields from that chain. The search patterns come from getSearchPattern. exist consumes
 * content, so each instance answers a single lookup.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneInfo implements Serializable {


    private String tel = "";
    private String name = "";
    /**
     * Starts empty because exist appends each middle entry's name to it.
     */
    private String department = "";
    private String province = "";

    /**
     * Directory text to search; while it is null every lookup returns an empty map and exist
     * returns false.
     */
    private String content;

    public PhoneInfo() {
    }

    public PhoneInfo(String tel, String content) {
        this.tel = tel;
        this.content = content;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public String toString() {
        return "来电 \n [号码：" + tel + ", 姓名：" + name + ", 部门：" + department + "，地区：" + province + "]";
    }

    /**
     * Returns true and overwrites tel, name, province and department when the number is found. For
     * a chain person, team, city, root it sets province to "root city" and department to "team ".
     */
    public boolean exist() {

        // 根据 电话号码 获取 记录
        Map<String, Object> map = this.getMapById(null, tel);

        if (map.get("pid") != null) {
            List<Map<String, Object>> mapStacks = new ArrayList<Map<String, Object>>();
            mapStacks.add(map);
            Map<String, Object> mapStack = new HashMap<String, Object>();
            mapStack.put("pid", map.get("pid"));
            // 沿 pid 逐级向上查找,直到根节点
            while (mapStack != null && !mapStack.get("pid").equals("0")) {
                mapStack = this.getMapById(Integer.parseInt(mapStack.get("pid").toString()), null);
                mapStacks.add(mapStack);
            }

            // Index 0 is the entry matched by number, so its name and its tel, as cut out in
            // getMapById, become the displayed ones.
            tel = mapStacks.get(0).get("tel").toString();
            name = mapStacks.get(0).get("name").toString();
            if (mapStacks.size() >= 2) {
                province = mapStacks.get(mapStacks.size() - 1).get("name") + " " + mapStacks.get(mapStacks.size() - 2).get("name");
            }
            for (int i = 0; i < mapStacks.size(); i++) {
                // Skips the number's own entry and the two topmost entries, which already went
                // into province.
                if (i != 0 && i < mapStacks.size() - 2) {
                    department += mapStacks.get(i).get("name").toString() + " ";
                }
            }
            // With content gone, a later exist call on this instance returns false.
            content = null;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Every match overwrites the map, so the last match wins. With tel it reads pid, id, name and
     * tel from the entry whose hint holds that number. With id it reads pid and name of the entry
     * keyed by that id. The callers here pass exactly one of the two.
     */
    private Map<String, Object> getMapById(Integer id, String tel) {
        Pattern pattern;
        Map<String, Object> voMap = new HashMap<String, Object>();

        if (content != null) {

            pattern = getSearchPattern(String.valueOf(id), tel);

            Matcher matcher = pattern.matcher(content);

            while (matcher.find()) {
                if (tel != null && !tel.equals("")) {
                    voMap.put("pid", matcher.group(1));
                    voMap.put("id", matcher.group(2));
                    voMap.put("name", matcher.group(3));
                    String telstr = matcher.group(4);
                    // Group 4 starts with the six characters of ";hint:", so up to the next 11
                    // characters become tel.
                    if (telstr != null && telstr.length() >= 6) {
                        voMap.put("tel", telstr.substring(6, Math.min(17, telstr.length())));
                    }
                }
                if (id != null && !id.equals("")) {
                    voMap.put("id", id.toString());
                    voMap.put("pid", matcher.group(1));
                    voMap.put("name", matcher.group(2));
                }
            }
            return voMap;
        } else {
            return voMap;
        }
    }

    /**
     * The number is wrapped in Pattern.quote so its characters match literally, while the id is
     * inserted as is. In the tel pattern, groups 1 and 2 are the two numbers of the ["pid_id"]
     * key.
     */
    public static Pattern getSearchPattern(String id, String tel) {
        Pattern pattern;
        if (tel != null && !tel.equals("")) {
            pattern = Pattern.compile("\\[\"(\\d+)_(\\d+)\"\\]:(.*)(;hint:" + Pattern.quote(tel) + ")(.?)\";");
        } else {
            pattern = Pattern.compile("\\[\"(\\d+)_" + id + "\"\\]:(.*)(;hint:)?(.?)\";");
        }
        return pattern;
    }


}
