/*
 * Holds one scratch card definition as Gson reads it: ids, names and description, image references
 * for winner, lose and foreground, limits and odds, reward text, dates, and two lists of
 * PopupModel. Every value except the two lists is a String, including fields that read as flags or
 * numbers. Accessors are plain get and set with no checks, and the class is Serializable so it can
 * be passed whole.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScratchModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("card_name")
    @Expose
    private String cardName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Image fields hold strings as received; nothing here loads or validates them.
     */
    @SerializedName("winner_image")
    @Expose
    private String winnerImage;
    @SerializedName("lose_image")
    @Expose
    private String loseImage;
    @SerializedName("foreground_image")
    @Expose
    private String foregroundImage;
    /**
     * Kept as the raw String from is_unlimited; compare its text exactly, since no boolean
     * conversion happens here.
     */
    @SerializedName("is_unlimited")
    @Expose
    private String isUnlimited;
    /**
     * end_date is stored unparsed; any date comparison needs parsing by the caller.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;
    /**
     * Kept as an unvalidated String.
     */
    @SerializedName("notification_email")
    @Expose
    private String notificationEmail;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * winning_chance and maximum_winner_count are numeric-looking Strings; parse before
     * arithmetic, and expect Integer.parseInt to throw NumberFormatException on blank or decimal
     * text such as "0.5".
     */
    @SerializedName("winning_chance")
    @Expose
    private String winningChance;
    @SerializedName("maximum_winner_count")
    @Expose
    private String maximumWinnerCount;
    /**
     * player_play_again is a String, not a boolean; its accepted values are not checked here.
     */
    @SerializedName("player_play_again")
    @Expose
    private String playerPlayAgain;
    @SerializedName("reward_title")
    @Expose
    private String rewardTitle;
    @SerializedName("reward_description")
    @Expose
    private String rewardDescription;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;
    @SerializedName("poup_winner")
    @Expose
    private List<PopupModel> poupWinner = null;
    /**
     * Both PopupModel lists stay null when the JSON omits their keys, so check before indexing;
     * Java serialization of this object also needs PopupModel to be serializable.
     */
    @SerializedName("poup_lose")
    @Expose
    private List<PopupModel> poupLose = null;
    /**
     * term_path is kept as given; this class builds no full path or URL from it.
     */
    @SerializedName("term_path")
    @Expose
    private String termPath;
    /**
     * player_win_lose is a raw String; this class does not derive it from winningChance or the
     * PopupModel lists.
     */
    @SerializedName("player_win_lose")
    @Expose
    private String playerWinLose;

    public String getTermPath() {
        return termPath;
    }

    public void setTermPath(String termPath) {
        this.termPath = termPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWinnerImage() {
        return winnerImage;
    }

    public void setWinnerImage(String winnerImage) {
        this.winnerImage = winnerImage;
    }

    public String getLoseImage() {
        return loseImage;
    }

    public void setLoseImage(String loseImage) {
        this.loseImage = loseImage;
    }

    public String getForegroundImage() {
        return foregroundImage;
    }

    public void setForegroundImage(String foregroundImage) {
        this.foregroundImage = foregroundImage;
    }

    public String getIsUnlimited() {
        return isUnlimited;
    }

    public void setIsUnlimited(String isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNotificationEmail() {
        return notificationEmail;
    }

    public void setNotificationEmail(String notificationEmail) {
        this.notificationEmail = notificationEmail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWinningChance() {
        return winningChance;
    }

    public void setWinningChance(String winningChance) {
        this.winningChance = winningChance;
    }

    public String getMaximumWinnerCount() {
        return maximumWinnerCount;
    }

    public void setMaximumWinnerCount(String maximumWinnerCount) {
        this.maximumWinnerCount = maximumWinnerCount;
    }

    public String getPlayerPlayAgain() {
        return playerPlayAgain;
    }

    public void setPlayerPlayAgain(String playerPlayAgain) {
        this.playerPlayAgain = playerPlayAgain;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public List<PopupModel> getPoupWinner() {
        return poupWinner;
    }

    /**
     * Setters store the given list itself, so later changes to that list appear through this
     * object.
     */
    public void setPoupWinner(List<PopupModel> poupWinner) {
        this.poupWinner = poupWinner;
    }

    public List<PopupModel> getPoupLose() {
        return poupLose;
    }

    public void setPoupLose(List<PopupModel> poupLose) {
        this.poupLose = poupLose;
    }

    public String getPlayerWinLose() {
        return playerWinLose;
    }

    public void setPlayerWinLose(String playerWinLose) {
        this.playerWinLose = playerWinLose;
    }
}
