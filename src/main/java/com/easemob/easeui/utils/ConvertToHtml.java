/*
 * Builds one HTML page from a list of chat messages and writes it to record.html under a fixed
 * directory. parseHtmlByEmMessages sorts the list by message time. It then walks the list: it adds
 * a date heading each time the formatted date changes, and adds a text or image block for each
 * message, using getTextMsg or getPicMsg. All of this sits between htmlHead and htmlFoot. The
 * finished string is passed to parseHtmlFileByStr, which writes it to disk. The shared instance
 * comes from getInstance and keeps the context from the last conversion.
 */
package com.easemob.easeui.utils;

import android.content.Context;

import cn.zenbevo.cmss.lib.utils.DateUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConvertToHtml {

    /**
     * Created on the first getInstance call and returned by every call after that.
     */
    private static ConvertToHtml convertToHtml=null;

    /**
     * Replaced on each parseHtmlByEmMessages call, so it holds the context of the latest
     * conversion.
     */
    private Context context;

    /**
     * Directory for the output file; it ends in a slash because "record.html" is appended by plain
     * string concatenation.
     */
    private String recordPath = "/data/data/com.example.app/im_record/";

    /**
     * Start of the page: the style rules for the classes used by getTextMsg and getPicMsg, and the
     * title bar; body is left open so message blocks can be appended, and htmlFoot closes it.
     */
    private final String htmlHead = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width,\n" +
            "        initial-scale=1.0,\n" +
            "        maximum-scale=5.0,\n" +
            "        minimum-scale=0.2,\n" +
            "        user-scalable=true,\n" +
            "        minimal-ui\">\n" +
            "    <meta charset=\"utf-8\">\n" +
            "    <title>聊天记录</title>\n" +
            "\n" +
            "    <style type=\"text/css\">\n" +
            "        .div_top {\n" +
            "            height: 44px;\n" +
            "            background-color: #ea4c89;\n" +
            "            text-align: center;\n" +
            "        }\n" +
            "\n" +
            "        .txt_tittle {\n" +
            "            color: white;\n" +
            "            line-height: 44px;\n" +
            "            text-align: center;\n" +
            "            margin-left: auto;\n" +
            "            margin-right: auto;\n" +
            "            display: inline-block;\n" +
            "        }\n" +
            "\n" +
            "        h4 {\n" +
            "            text-align: center;\n" +
            "            color: #8fa1b3;\n" +
            "            font-size: 10pt;\n" +
            "            font-weight: lighter;\n" +
            "        }\n" +
            "\n" +
            "        .img_photo {\n" +
            "            width: 40px;\n" +
            "            height: 40px;\n" +
            "            display: inline-block;\n" +
            "            border-radius: 20px;\n" +
            "            z-index: -1;\n" +
            "            float: left;\n" +
            "        }\n" +
            "\n" +
            "        .txt_name {\n" +
            "            float: left;\n" +
            "            color: #868686;\n" +
            "            font-size: 9pt;\n" +
            "        }\n" +
            "\n" +
            "        .div_msg_content_without_img {\n" +
            "            display: block;\n" +
            "            margin-left: 50px;\n" +
            "            word-break: break-all;\n" +
            "        }\n" +
            "\n" +
            "        .txt_time {\n" +
            "            float: right;\n" +
            "            color: #868686;\n" +
            "            font-size: 9pt;\n" +
            "            font-weight: lighter;\n" +
            "            word-break:break-all;\n" +
            "            overflow:auto;\n" +
            "        }\n" +
            "\n" +
            "        .txt_msg {\n" +
            "            color: #333333;\n" +
            "            font-weight: bold;\n" +
            "            width: inherit;\n" +
            "        }\n" +
            "\n" +
            "        .img_msg_pic {\n" +
            "            max-width: 90%;\n" +
            "        }\n" +
            "\n" +
            "        hr {\n" +
            "            border: none;\n" +
            "            border-top: 1px solid #22222222;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "\n" +
            "<!--顶部标题-->\n" +
            "<div class=\"div_top\">\n" +
            "    <span class=\"txt_tittle\">聊天记录</span>\n" +
            "</div>";

    /**
     * Closes the body and html elements that htmlHead leaves open.
     */
    private final String htmlFoot = "</body>\n" +
            "</html>";

    /**
     * Private so that instances are only made through getInstance.
     */
    private ConvertToHtml (){

    }

    public static ConvertToHtml getInstance(){
        if(convertToHtml == null){
            convertToHtml = new ConvertToHtml();
        }
        return convertToHtml;
    }

    private String getDate(String date){
        // The text goes in as given; the h4 rule in htmlHead centres it and shows it in small grey
        // type.
        return "<h4>"+date+"</h4>";
    }

    private String getTextMsg(String avatar, String name, String time, String content){
        // Avatar and name go through escapeHtml, but time and content are appended unchanged; the
        // caller has already converted the raw message body to entities before its emoji step.
        StringBuilder contentTextMsg = new StringBuilder();
        contentTextMsg.append("<div class=\"div_msg_content\">\n" );
        contentTextMsg.append("    <img class=\"img_photo\"\n" );
        contentTextMsg.append("         src=\"" + escapeHtml(avatar) + "\">\n" );
        contentTextMsg.append("    <div class=\"div_msg_content_without_img\">\n" );
        contentTextMsg.append("        <span class=\"txt_name\">" + escapeHtml(name) + "</span>\n" );
        contentTextMsg.append("        <span class=\"txt_time\">" + time + "</span><br/>" + content );
        contentTextMsg.append("<hr>\n    </div>\n    <br/>\n</div>" );
        return contentTextMsg.toString();
    }

    private String getPicMsg(String avatar, String name, String time, String picUrl){
        // Same layout as a text block, except that the picture sits on its own line below the name
        // and time, and the img_msg_pic rule limits it to 90% of the width.
        StringBuilder contentPicMsg = new StringBuilder();
        contentPicMsg.append("<div class=\"div_msg_content\">\n");
        contentPicMsg.append("    <img class=\"img_photo\" src=\"" + escapeHtml(avatar) + "\">\n");
        contentPicMsg.append("    <div class=\"div_msg_content_without_img\">\n");
        contentPicMsg.append("        <span class=\"txt_name\">" + escapeHtml(name) + "</span>\n");
        contentPicMsg.append("        <span class=\"txt_time\">" + time + "</span>\n");
        contentPicMsg.append("        <br/>\n");
        contentPicMsg.append("        <img class=\"img_msg_pic\"\n");
        contentPicMsg.append("             src=\"" + escapeHtml(picUrl) + "\">\n");
        contentPicMsg.append("        <hr>\n");
        contentPicMsg.append("    </div>\n");
        contentPicMsg.append("    <br/>\n");
        contentPicMsg.append("</div>");
        return contentPicMsg.toString();
    }

    private static String escapeHtml(String text) {
        // Replacing "&" first keeps the entities added by the later replacements intact: "a<b"
        // becomes "a&lt;b", whereas doing "&" last would turn it into "a&amp;lt;b"; null comes
        // back as null.
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    public File parseHtmlByEmMessages(Context context, ArrayList<EMMessage> messages) throws IOException {
        // Returns the written record file, or null when messages is null or empty or when writing
        // fails; IOException can come from createNewFile.
        File file = null;
        this.context = context;
        if(messages != null && messages.size()  >0){
            StringBuilder stHtml = new StringBuilder();
            stHtml.append(htmlHead);
            // Sorts the caller's list in place; the order matters because each date is compared
            // only with the date of the message just before it.
            Collections.sort(messages,new SortByMsgTime());
            for(int i =0; i< messages.size();i++){
                EMMessage message = messages.get(i);
                // The first message always gets a heading; after that, a heading is added only
                // when formatDate gives a different string than it gave for the previous message,
                // so a run of messages with the same formatted date shares one heading.
                if(i == 0){
                    stHtml.append(getDate(DateUtils.formatDate(message.getMsgTime())));
                }else{
                    if(!DateUtils.formatDate(message.getMsgTime()).equals(DateUtils.formatDate(messages.get(i-1).getMsgTime()))){
                        stHtml.append(getDate(DateUtils.formatDate(message.getMsgTime())));
                    }
                }
                // The sender's user info supplies the avatar and display name for both kinds of
                // block.
                EaseUser userInfo = EaseUserUtils.getUserInfo(message.getFrom());
                String msgTime = DateUtils.getHourAndMinutesShow(message.getMsgTime());
                // Only TXT and IMAGE messages add a block; other types add nothing here, but they
                // can still add a date heading, since that step runs before this type check.
                if(EMMessage.Type.TXT == message.getType()){
                    String body = ((EMTextMessageBody) message.getBody()).getMessage();
                    EaseDefaultEmojiconDatas emojiconDatas = new EaseDefaultEmojiconDatas();
                    // Entity replacement runs before replaceEmoji, so whatever replaceEmoji puts
                    // into the string is not turned into entities.
                    String msgBody = emojiconDatas.replaceEmoji(escapeHtml(body));
                    stHtml.append(getTextMsg(userInfo.getAvatar(),userInfo.getName(),msgTime,msgBody));
                }else if(EMMessage.Type.IMAGE == message.getType()){
                    // The remote URL goes into the page, so the picture is loaded from the server
                    // address and not from a local copy.
                    String body = ((EMImageMessageBody) message.getBody()).getRemoteUrl();
                    stHtml.append(getPicMsg(userInfo.getAvatar(),userInfo.getName(),msgTime,body));
                }
            }
            stHtml.append(htmlFoot);
            // At this point file refers to the directory; it is created if missing, and the result
            // of mkdirs is not checked.
            file  = new File(recordPath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            // The same name is reused every time, and parseHtmlFileByStr opens it without append,
            // so each conversion replaces the previous record.
            File recordHtml = new File(recordPath + "record.html");
            if (!recordHtml.isFile() || !recordHtml.exists()) {
                recordHtml.createNewFile();
            }
            if (recordHtml.exists() && recordHtml.isFile()) {
                file = parseHtmlFileByStr(stHtml.toString(), recordHtml.getAbsolutePath());
                if (file != null) {
                    return file;
                }
            }
            // Reached only when the record path is not a regular file or the write failed.
            file = null;
        }
        return file;
    }

    /**
     * Writes the string plus one line separator to toPath, replacing any content, using
     * FileWriter's default charset; it returns a File for the path on success, or null after
     * printing any exception.
     */
    public static File parseHtmlFileByStr(String contentTextMsg, String toPath) {
        BufferedWriter writer = null;
        File file =null;
        try {
            writer = new BufferedWriter(new FileWriter(toPath, false));
            writer.write(contentTextMsg);
            writer.newLine();
            writer.flush();
            // The finally block calls close again; closing a BufferedWriter that is already closed
            // has no effect.
            writer.close();
            file = new File(toPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * A raw Comparator that casts each argument to EMMessage and orders by time, oldest first;
     * Long.compare avoids the overflow that subtracting two long times and narrowing the result to
     * int could cause.
     */
    class SortByMsgTime implements Comparator{
        @Override
        public int compare(Object o1,Object o2){
            EMMessage message1 = (EMMessage)o1;
            EMMessage message2 = (EMMessage)o2;
            return Long.compare(message1.getMsgTime(), message2.getMsgTime());
        }
    }

}
