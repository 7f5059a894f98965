/*
 * Holds one course unit as a node in a tree of units and renders that tree as JSON. The two full
 * constructors set the node's fields, default access to "true", and derive the thumbnail and
 * background paths from number and courseId. The other constructors leave those paths unset.
 * Children are attached with addChild, and toJSON walks them recursively, so a root's JSON
 * contains its whole subtree. Most numbers are written as strings; the two page counts are written
 * as numbers.
 */
package com.elnefen.backend.localApi.api.movies;

import com.elnefen.backend.model.api.course.enums.LevelType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unit {
    /**
     * generateBackground replaces both X markers in order: the first with courseId, the second
     * with the zero-padded number.
     */
    private static final String backgroundTemplate = "/media/X/misc/backgrounds/Xb.jpg";
    private static final String thumbnailTemplate = "/misc/thumbnails/X.jpg";

    private String access;
    private String background;
    private int courseId;
    private int depth;
    private Boolean introduced;
    private LevelType level;
    private int lt;
    private String name;
    private int number;
    /**
     * Left at 0 by the eight-argument and no-argument constructors; callers can read it directly
     * as well as through its getter.
     */
    public int pagesNumber;
    public int introducedNumber;
    private int rt;
    private String thumbnail;
    /**
     * Starts as an empty list, so addChild and toJSON work without setChildren. setChildren swaps
     * in the caller's list object, and later addChild calls append to that list.
     */
    private ArrayList<Unit> children = new ArrayList<>();

    /**
     * creates new Unit
     * @param courseId - id of course
     * @param depth - depth of the unit in the tree
     * @param introduced - "1" if is introduced
     * @param level - level type code
     * @param lt - left bound in the tree
     * @param name - Name of movie part
     * @param number - number of movie part
     * @param rt - right bound in the tree
     * @param pages - number of pages
     * @param introducedNumber - number of introduced pages
     **/
    public Unit(int courseId, int depth, String introduced, int level, int lt, String name, int number, int rt, int pages, int introducedNumber){
        this.courseId = courseId;
        this.depth = depth;
        // Only the string "1", compared ignoring case, gives true; null or any other value gives
        // false.
        this.introduced = "1".equalsIgnoreCase(introduced);
        this.level = LevelType.fromInt(level);
        this.lt = lt;
        this.name = name;
        this.number = number;
        this.rt = rt;
        // Both full constructors grant access as the string "true"; the shorter constructors leave
        // it null.
        this.access = "true";
        this.pagesNumber = pages;
        this.introducedNumber = introducedNumber;
        // The paths depend on number and courseId, so they must be generated after those fields
        // are set. setNumber and setCourseId do not regenerate them.
        this.generateThumbnail();
        this.generateBackground();
    }

    /**
     * Leaves every field at its default, including null paths, access and introduced; callers fill
     * it through the setters.
     */
    public Unit(){}

    /**
     * Sets only the number and the page counts; no thumbnail or background is generated.
     */
    public Unit(int number, int pagesNumber, int introducedNumber){
        this.number = number;
        this.pagesNumber = pagesNumber;
        this.introducedNumber = introducedNumber;
    }

    public Unit(int courseId, int depth, String introduced, int level, int lt, String name, int number, int rt){
        this.courseId = courseId;
        this.depth = depth;
        this.introduced = "1".equalsIgnoreCase(introduced);
        this.level = LevelType.fromInt(level);
        this.lt = lt;
        this.name = name;
        this.number = number;
        this.rt = rt;
        this.access = "true";
        this.generateThumbnail();
        this.generateBackground();
    }

    /**
     * generates thumbnail path
     **/
    private void generateThumbnail(){
        // Pads the number to five digits: number 7 gives "/misc/thumbnails/00007.jpg", while a
        // number above 99999 keeps all its digits.
        this.thumbnail = this.thumbnailTemplate.replaceFirst("X", String.format("%05d", this.number));
    }

    public void addChild(Unit unit){
        this.children.add(unit);
    }

    /**
     * generates background path
     **/
    public void generateBackground(){
        // Two replaceFirst passes fill the markers left to right: courseId 12 and number 7 give
        // "/media/12/misc/backgrounds/00007b.jpg". It is public, so it can be re-run after
        // courseId or number changes.
        String temp = this.backgroundTemplate.replaceFirst("X", Integer.toString(this.courseId));
        this.background = temp.replaceFirst("X", String.format("%05d", this.number));
    }

    public String getAccess() {
        return access;
    }

    public String getBackground() {
        return background;
    }

    public ArrayList<Unit> getChildren() {
        return children;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getDepth() {
        return depth;
    }

    public Boolean getIntroduced() {
        return introduced;
    }

    public int getIntroducedNumber(){ return introducedNumber; }

    public LevelType getLevel() {
        return level;
    }

    public int getLt() {
        return lt;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getPagesNumber(){ return pagesNumber; }

    public int getRt() {
        return rt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setChildren(ArrayList<Unit> children) {
        this.children = children;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setIntroduced(Boolean introduced) {
        this.introduced = introduced;
    }

    public void setIntroducedNumber(int introducedNumber) { this.introducedNumber = introducedNumber; }

    public void setLevel(LevelType level) {
        this.level = level;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPagesNumber(int pagesNumber){ this.pagesNumber = pagesNumber; }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public JSONObject toJSON(){
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("access", this.access);
            mainObject.put("background", this.background);
            mainObject.put("courseId", Integer.toString(this.courseId));
            mainObject.put("depth", Integer.toString(this.depth));
            // introduced is written as the string "true" or "false", or as JSON null when unset.
            mainObject.put("introduced", this.introduced == null ? JSONObject.NULL : Boolean.toString(this.introduced));
            if(this.level == null){
                mainObject.put("level", JSONObject.NULL);
            } else {
                mainObject.put("level", this.level);
            }
            mainObject.put("lt", Integer.toString(this.lt));
            mainObject.put("name", this.name);
            mainObject.put("number", Integer.toString(this.number));
            mainObject.put("rt", Integer.toString(this.rt));
            mainObject.put("thumbnail", this.thumbnail);
            // Unlike the fields above, the two page counts are written as JSON numbers rather than
            // strings.
            mainObject.put("introducedNumber", introducedNumber);
            mainObject.put("pagesNumber", pagesNumber);
            JSONArray arr = new JSONArray();
            // Each child serializes itself the same way, so the nesting follows the tree; a node
            // with no children gets an empty array.
            if(!this.children.isEmpty()) {
                for (Unit child : this.children) {
                    arr.put(child.toJSON());
                }
            }
            mainObject.put("children", arr);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return mainObject;
    }
}
