package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.badParam;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The personal record's photo upload (PersonalRecordFragment / UploadProfilePhotoTask).
 */
final class ProfileMethods {

    private ProfileMethods() {
    }

    static void register(StubServer s) {
        // Multipart POST: method, licence=",pk", params="", id=1, filename=<name of the file part>,
        // and the file part itself (upload_picture: profile_img.<ext>). The picture becomes the
        // user's profile.Slika (what KorisnikServis.getKorisnikByUID returns); the upload is listed
        // in user.photoUploads. Reply: ApiResponse<ProfilePhoto>, whose tmp_name the app takes as
        // the new avatar address.
        s.handle("KorisnikServis.uploadUserPhoto", true, c -> {
            Object field = c.all.get("filename");
            StubServer.FilePart file = c.files.get(field instanceof String ? (String) field : "upload_picture");
            if (file == null || file.bytes.length == 0) {
                throw badParam("upload_picture");
            }
            JsonObject u = c.user;
            if (!u.has("photoUploads")) {
                u.add("photoUploads", new JsonArray());
            }
            JsonArray uploads = u.getAsJsonArray("photoUploads");
            String name = file.filename == null ? "upload" : file.filename;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
            String url = "{base}dl/img/korisnici/" + num(u, "ID", 0) + "-" + (uploads.size() + 1) + "." + ext;
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            uploads.add(obj("name", name, "type", type, "size", file.bytes.length, "url", url));
            if (!u.has("profile")) {
                u.add("profile", new JsonObject());
            }
            u.getAsJsonObject("profile").addProperty("Slika", url);
            return ok(obj("name", name, "type", type, "tmp_name", url, "error", 0,
                    "size", file.bytes.length, "file_type", ext));
        });
    }
}
