/*
 * Stand-in for the vendor's web API (not the vendor's code): the routes and their handlers,
 * written from the app's request classes (com.telbeFen.WebAPI, com.global.synchronization,
 * com.lanvadex.*.web, com.telbeFen.AppWidget). Every answer is built from what Store holds.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer.Request;
import stub.server.StubServer.Response;
import stub.server.Store.Company;

final class Api {

    /**
     * The app's URL string resources: name, path on this server, handler. Paths sharing a handler
     * split by HTTP method. "list:F[:QueryKey=Field,…]" lists family F with delta, paging and
     * filters; "get:F" answers one record of F by ?Id=.
     */
    static final String[][] ROUTES = {
        {"req_authentication_url", "/Api/V1/Authentication.svc/login", "login"},
        {"req_validate_identifier_status", "/Global/Api/Identifier.svc/%s/status", "identifier"},
        {"url_forgot_password", "/Api/V1/Authentication.svc/password", "forgotPassword"},
        {"req_rate_application", "/Global/Api/Rating.svc/ratings", "rating"},
        {"req_generate_pdf", "/RemotePayroll/Api/Reports.svc/timesheet", "socket"},
        {"req_generate_excel", "/RemotePayroll/Api/Reports.svc/labordetail", "socket"},
        {"req_user_information", "/Api/V1/User.svc/current", "userInfo"},
        {"req_company", "/Api/V1/Company.svc/information", "company"},
        {"req_user", "/Api/V1/User.svc/users", "list:User"},
        {"req_hr_employee", "/HumanResources/Api/Employee.svc/employees", "list:Employee"},
        {"req_refresh_employee_information", "/HumanResources/Api/Employee.svc/employee", "get:Employee"},
        {"req_hr_employee_photo", "/HumanResources/Api/Employee.svc/photo", "employeePhoto"},
        {"req_contacts", "/HumanResources/Api/Contact.svc/contacts", "list:Contact"},
        {"req_technician", "/FieldService/Api/Technician.svc/technicians", "list:Technician"},
        {"req_downloadPersons_information_handler", "/HumanResources/Api/Person.svc/contacts", "persons"},
        {"req_downloadPersons_technician_information_handler", "/HumanResources/Api/Person.svc/technicians", "persons"},
        {"req_downloadPersons_user_information_handler", "/HumanResources/Api/Person.svc/users", "persons"},
        {"req_agreements", "/RemotePayroll/Api/Agreement.svc/agreements", "list:Agreement"},
        {"req_certified_class", "/RemotePayroll/Api/CertifiedClass.svc/classes", "list:CertifiedClass"},
        {"req_departments", "/RemotePayroll/Api/Department.svc/departments", "list:Department"},
        {"req_shift", "/RemotePayroll/Api/Shift.svc/shifts", "list:Shift"},
        {"req_labor_unions", "/RemotePayroll/Api/Union.svc/unions", "list:LaborUnion"},
        {"req_labor_union_local", "/RemotePayroll/Api/Union.svc/locals", "list:LaborUnionLocal"},
        {"req_labor_union_class", "/RemotePayroll/Api/Union.svc/classes", "list:LaborUnionClass"},
        {"req_pay_type", "/RemotePayroll/Api/PayType.svc/paytypes", "list:PayType"},
        {"req_pay_type_group", "/RemotePayroll/Api/PayType.svc/groups", "list:PayTypeGroup"},
        {"req_pay_type_group_membership", "/RemotePayroll/Api/PayType.svc/members", "list:PayTypeGroupMembership:Group=PayTypeGroupId"},
        {"req_download_revenue_code", "/Equipment/Api/RevenueCode.svc/codes", "list:RevenueCode"},
        {"req_download_equipment_types", "/Equipment/Api/Equipment.svc/types", "list:EquipmentType"},
        {"req_download_equipment_status", "/Equipment/Api/Equipment.svc/statuses", "list:EquipmentStatus"},
        {"req_get_equipments", "/Equipment/Api/Equipment.svc/items", "list:Equipment"},
        {"req_get_equipment_detail", "/Equipment/Api/Equipment.svc/item", "get:Equipment"},
        {"req_equipment_photo", "/Equipment/Api/Equipment.svc/photo", "equipmentPhoto"},
        {"req_add_equipment_details", "/RemotePayroll/Api/PayrollGroup.svc/equipment", "groupEquipment"},
        {"req_job", "/ProjectManagement/Api/Job.svc/jobs", "list:Job"},
        {"req_download_accessible_jobs", "/ProjectManagement/Api/Job.svc/accessible", "list:Job"},
        {"req_download_job_information", "/ProjectManagement/Api/Job.svc/job", "get:Job"},
        {"req_job_site_manager_types", "/ProjectManagement/Api/Job.svc/managertypes", "list:JobManagerType"},
        {"req_job_manager", "/ProjectManagement/Api/Job.svc/managers", "list:JobManager:UserId=UserId"},
        {"req_job_cost_codes", "/ProjectManagement/Api/CostCode.svc/costcodes", "list:CostCode"},
        {"req_job_cost_code", "/ProjectManagement/Api/CostCode.svc/costcode", "get:CostCode"},
        {"req_cost_code_hierarchy", "/ProjectManagement/Api/CostCode.svc/hierarchy", "costCodeHierarchy"},
        {"req_download_accessible_job_cost_code", "/ProjectManagement/Api/CostCode.svc/accessible", "list:CostCode:Job=JobId"},
        {"req_download_accessible_cost_code_categories", "/ProjectManagement/Api/Category.svc/accessible", "list:Category:CostCode=CostCodeId"},
        {"req_standard_cost_codes", "/ProjectManagement/Api/StandardCostCode.svc/codes", "list:StandardCostCode"},
        {"req_standard_cost_code", "/ProjectManagement/Api/StandardCostCode.svc/code", "get:StandardCostCode"},
        {"req_standard_category", "/ProjectManagement/Api/StandardCategory.svc/categories", "list:StandardCategory"},
        {"req_general_ledger_account_common", "/Accounting/Api/Account.svc/all", "list:GeneralLedgerAccount"},
        {"req_general_ledger_account_versioned", "/Accounting/Api/Account.svc/accounts", "list:GeneralLedgerAccount"},
        {"req_general_ledger_account_manager_type", "/Accounting/Api/Account.svc/managertypes", "list:GeneralLedgerAccountManagerType"},
        {"req_general_ledger_account_managers", "/Accounting/Api/Account.svc/managers", "list:GeneralLedgerAccountManager"},
        {"web_url_commitments", "/ProjectManagement/Api/Commitment.svc/commitments", "list:Commitment:Job=JobId,Vendor=VendorId"},
        {"web_url_commitment", "/ProjectManagement/Api/Commitment.svc/commitment", "get:Commitment"},
        {"web_url_commitment_items", "/ProjectManagement/Api/Commitment.svc/items", "list:CommitmentItem:Commitment=CommitmentId,Job=JobId"},
        {"req_pay_roll_accessible_groups", "/RemotePayroll/Api/PayrollGroup.svc/accessible", "list:Group"},
        {"req_pay_roll_group_denormalized", "/RemotePayroll/Api/PayrollGroup.svc/denormalized", "groupDenormalized"},
        {"req_pay_roll_group_manager_types", "/RemotePayroll/Api/PayrollGroup.svc/managertypes", "list:GroupManagerType"},
        {"req_pay_roll_group_managers", "/RemotePayroll/Api/PayrollGroup.svc/managers", "list:GroupManager"},
        {"req_pay_roll_group_membership", "/RemotePayroll/Api/PayrollGroup.svc/membership", "groupMembership"},
        {"req_get_group_employees", "/RemotePayroll/Api/PayrollGroup.svc/employees", "groupEmployees"},
        {"req_group_permission", "/RemotePayroll/Api/PayrollGroup.svc/permission", "groupPermission"},
        {"req_add_employee_to_group", "/RemotePayroll/Api/PayrollGroup.svc/member", "groupMember"},
        {"reg_unassigned_group_equipment", "/RemotePayroll/Api/PayrollGroup.svc/equipmentmember", "groupMember"},
        {"req_setting_info", "/Api/V1/Settings.svc/info", "settingsInfo"},
        {"req_setting_value", "/Api/V1/Settings.svc/values", "settingsValues"},
        {"req_setting_lock", "/Api/V1/Settings.svc/locks", "settingsLocks"},
        {"req_update_setting", "/Api/V1/Settings.svc/value", "updateSetting"},
        {"req_download_export_format", "/RemotePayroll/Api/Export.svc/formats", "list:ExportFormat"},
        {"req_download_export_format_columns", "/RemotePayroll/Api/Export.svc/columns", "list:ExportFormatColumn:Id=ExportFormatId"},
        {"req_download_lock_pay_period", "/RemotePayroll/Api/PeriodLock.svc/current", "periodLocks"},
        {"req_download_new_pay_period_lock", "/RemotePayroll/Api/PeriodLock.svc/locks", "periodLocks"},
        {"req_add_time", "/RemotePayroll/Api/Units.svc/unit", "addTime"},
        {"req_update_description", "/RemotePayroll/Api/Units.svc/%s/description", "updateDescription"},
        {"req_update_custom_field", "/RemotePayroll/Api/Units.svc/attributes", "updateCustomFields"},
        {"req_download_employee_time", "/RemotePayroll/Api/Units.svc/search", "employeeTimes"},
        {"req_delete_group_time", "/RemotePayroll/Api/Units.svc/group", "clearTime"},
        {"req_delete_group_employee_time", "/RemotePayroll/Api/Units.svc/employee", "clearTime"},
        {"req_copy_time_for_employees", "/RemotePayroll/Api/Units.svc/copy", "copyTime"},
        {"req_move_time_for_employee", "/RemotePayroll/Api/Units.svc/move", "moveTime"},
        {"req_pre_fill_time_for_employee", "/RemotePayroll/Api/Units.svc/prefill/employee", "prefill"},
        {"req_pre_fill_time_for_group", "/RemotePayroll/Api/Units.svc/prefill/group", "prefill"},
        {"req_add_time_card", "/RemotePayroll/Api/TimeCard.svc/codes", "timeCards"},
        {"req_time_card", "/RemotePayroll/Api/TimeCard.svc/employee", "timeCards"},
        {"req_daily_time_card", "/RemotePayroll/Api/TimeCard.svc/daily", "dailyTimeCard"},
        {"req_delete_time_card", "/RemotePayroll/Api/TimeCard.svc/remove", "timeCards"},
        {"req_delete_employee_time_card", "/RemotePayroll/Api/TimeCard.svc/removeall", "timeCards"},
        {"req_delete_group_time_card", "/RemotePayroll/Api/TimeCard.svc/group", "timeCards"},
        {"req_add_equipment_time", "/Equipment/Api/Units.svc/unit", "addEquipmentTime"},
        {"req_download_equipment_time", "/Equipment/Api/Units.svc/search", "equipmentTimes"},
        {"req_download_equipment_time_ex", "/Equipment/Api/Units.svc/weekly", "equipmentWeekly"},
        {"req_download_equipment_daily_time", "/Equipment/Api/Units.svc/daily", "equipmentDaily"},
        {"req_download_equipment_time_summaries", "/Equipment/Api/Units.svc/summaries", "equipmentSummaries"},
        {"req_copy_equipment_time", "/Equipment/Api/Units.svc/copy", "copyTime"},
        {"req_move_time_for_equipment", "/Equipment/Api/Units.svc/move", "moveTime"},
        {"req_pre_fill_time_for_equipment", "/Equipment/Api/Units.svc/prefill/equipment", "prefill"},
        {"req_pre_fill_equipment_time_for_group", "/Equipment/Api/Units.svc/prefill/group", "prefill"},
        {"req_download_equipment_daily_time_card", "/Equipment/Api/TimeCard.svc/daily", "equipmentDailyCodes"},
        {"req_download_equipment_time_card", "/Equipment/Api/TimeCard.svc/codes", "timeCards"},
        {"req_delete_group_equipment_daily_time_card", "/Equipment/Api/TimeCard.svc/group", "timeCards"},
        {"req_add_attendance", "/RemotePayroll/Api/Attendance.svc/daily", "attendance"},
        {"req_get_attendance", "/RemotePayroll/Api/Attendance.svc/daily", "attendance"},
        {"req_add_attendance_manual", "/RemotePayroll/Api/Attendance.svc/manual", "attendance"},
        {"req_add_comment", "/RemotePayroll/Api/Comments.svc/comment/", "comment"},
        {"req_get_comments", "/RemotePayroll/Api/Comments.svc/comments", "comments"},
        {"req_add_equipment_comment", "/Equipment/Api/Comments.svc/comment", "equipmentComment"},
        {"req_get_equipment_comments", "/Equipment/Api/Comments.svc/comments", "equipmentComments"},
        {"req_get_approval_history", "/RemotePayroll/Api/Approval.svc/history", "approvalHistory"},
        {"req_for_download_signature_historical", "/RemotePayroll/Api/Signature.svc/signatures", "signatures"},
        {"req_for_download_signature", "/RemotePayroll/Api/Signature.svc/signature", "insertSignature"},
        {"req_download_time_summaries", "/RemotePayroll/Api/Signature.svc/summaries", "timeSummaries"},
        {"req_get_resource_token", "/resources/temporary/token.axd", "token"},
        {"req_upload_screen_shot", "/resources/temporary/upload.axd", "upload"},
        {"req_support_attachment_upload", "/RemotePayroll/Api/Support.svc/attachments", "upload"},
        {"req_photo_download", "/resources/global/download.axd", "download"},
        {"req_download_pdf", "/resources/temporary/download.axd", "download"},
        {"req_make_support_call", "/RemotePayroll/Api/Support.svc/calls", "supportTicket"},
        {"web_url_gcm_registration", "/Api/V1/Notification.svc/register", "push"},
        {"web_url_gcm_un_registration", "/Api/V1/Notification.svc/unregister", "push"},
        {"web_url_gcm_send_notification", "/Api/V1/Notification.svc/send", "pushSend"},
        {"approval_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/employee/approve", "approval"},
        {"deny_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/employee/deny", "approval"},
        {"promote_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/employee/promote", "approval"},
        {"reclaim_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/employee/reclaim", "approval"},
        {"req_approval_request_for_all_group_employee", "/RemotePayroll/Api/Approval.svc/group/approve", "approval"},
        {"req_deny_request_for_all_group_employee", "/RemotePayroll/Api/Approval.svc/group/deny", "approval"},
        {"req_promote_request_for_all_group_employee", "/RemotePayroll/Api/Approval.svc/group/promote", "approval"},
        {"req_reclaim_request_for_all_group_employee", "/RemotePayroll/Api/Approval.svc/group/reclaim", "approval"},
        {"req_approval_time_card_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/coding/approve", "approval"},
        {"req_deny_time_card_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/coding/deny", "approval"},
        {"req_promote_time_card_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/coding/promote", "approval"},
        {"req_reclaim_time_card_request_for_group_employee", "/RemotePayroll/Api/Approval.svc/coding/reclaim", "approval"},
        {"req_daily_time_card_action", "/RemotePayroll/Api/Approval.svc/day/%s", "approval"},
        {"approval_request_for_group_equipment", "/Equipment/Api/Approval.svc/equipment/approve", "approval"},
        {"deny_request_for_group_equipment", "/Equipment/Api/Approval.svc/equipment/deny", "approval"},
        {"promote_request_for_group_equipment", "/Equipment/Api/Approval.svc/equipment/promote", "approval"},
        {"reclaim_request_for_group_equipment", "/Equipment/Api/Approval.svc/equipment/reclaim", "approval"},
        {"req_approval_request_for_all_group_equipment", "/Equipment/Api/Approval.svc/group/approve", "approval"},
        {"req_deny_request_for_all_group_equipment", "/Equipment/Api/Approval.svc/group/deny", "approval"},
        {"req_promote_request_for_all_group_equipment", "/Equipment/Api/Approval.svc/group/promote", "approval"},
        {"req_reclaim_request_for_all_group_equipment", "/Equipment/Api/Approval.svc/group/reclaim", "approval"},
        {"req_approve_equipment_time", "/Equipment/Api/Approval.svc/coding/approve", "approval"},
        {"req_deny_equipment_time", "/Equipment/Api/Approval.svc/coding/deny", "approval"},
        {"req_promote_equipment_time", "/Equipment/Api/Approval.svc/coding/promote", "approval"},
        {"req_reclaim_equipment_time", "/Equipment/Api/Approval.svc/coding/reclaim", "approval"},
        {"req_approve_equipment_daily_time_card", "/Equipment/Api/Approval.svc/day/approve", "approval"},
        {"req_deny_equipment_daily_time_card", "/Equipment/Api/Approval.svc/day/deny", "approval"},
        {"req_promote_equipment_daily_time_card", "/Equipment/Api/Approval.svc/day/promote", "approval"},
        {"req_reclaim_equipment_daily_time_card", "/Equipment/Api/Approval.svc/day/reclaim", "approval"},
        // Paths the app names in code rather than in resources (help, pay stub, widget).
        {null, "/Api/V1/Support.svc/tickets", "supportTicket"},
        {null, "/resources/global/upload/submit.axd", "upload"},
        {null, "/HumanResources/API/V1/PayStub.svc", "socket"},
    };

    /** Query and body key names (R.string values the app appends or puts). */
    static final String[][] KEYS = {
        {"req_key_version", "Version"}, {"req_key_page", "Page"}, {"req_key_skip", "Skip"}, {"req_key_take", "Take"},
        {"req_key_search_query", "SearchQuery"}, {"req_key_id", "Id"}, {"req_key_group", "Group"},
        {"req_key_employee", "Employee"}, {"req_key_equipment", "Equipment"}, {"req_key_job", "Job"},
        {"req_key_cost_code", "CostCode"}, {"req_key_start_date", "Start"}, {"req_key_end_date", "End"},
        {"req_key_day", "Day"}, {"req_key_token", "Token"}, {"req_key_user_id", "UserId"},
        {"req_key_application_id", "ApplicationId"}, {"req_key_include_ancestors", "IncludeAncestors"},
        {"req_key_setting", "Setting"}, {"req_key_unit", "Unit"}, {"req_parameter_commitment", "Commitment"},
        {"req_parameter_job", "Job"}, {"req_parameter_vendor", "Vendor"},
        {"req_key_payroll_group_id", "PayrollGroupId"}, {"req_equipment_id", "EquipmentId"},
        {"req_employee_id", "EmployeeId"}, {"req_date_range", "DateRange"}, {"req_start", "Start"}, {"req_end", "End"},
        {"req_key_should_require_employee", "ShouldRequireEmployee"},
        {"req_key_should_require_contact", "ShouldRequireContact"},
        {"req_key_should_require_technician", "ShouldRequireTechnician"},
        {"req_key_should_require_user", "ShouldRequireUser"},
    };

    /** The coding of an employee time unit and of an equipment time unit, under the download names. */
    static final String[] CODING = {"JobId", "StandardCostCodeId", "StandardCategoryId", "AccountId",
            "CertifiedClassId", "DepartmentId", "ShiftId", "UnionId", "UnionLocalId", "UnionClassId"};
    static final String[] EQUIPMENT_CODING = {"JobId", "StandardCostCodeId", "AccountId", "RevenueCodeId"};

    /** Other names the requests use for the same fields. */
    static final Map<String, String> ALIASES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        for (String[] a : new String[][]{
                {"ProjectId", "JobId"}, {"CostCodeId", "StandardCostCodeId"}, {"StandardJobCostCodeId", "StandardCostCodeId"},
                {"JobCostCodeId", "StandardCostCodeId"}, {"ProjectCostCodeId", "StandardCostCodeId"},
                {"CategoryId", "StandardCategoryId"}, {"JobCostCategoryId", "StandardCategoryId"},
                {"ProjectCategoryId", "StandardCategoryId"}, {"GeneralLedgerId", "AccountId"},
                {"GeneralLedgerAccountId", "AccountId"}, {"GroupId", "PayrollGroupId"}, {"FormattedDay", "Day"}}) {
            ALIASES.put(a[0], a[1]);
        }
    }

    /** Where the name and code of a coding id are found, and the prefix the daily card uses. */
    static final String[][] CODING_NAMES = {
        {"JobId", "Job", "Project", "Job"}, {"StandardCostCodeId", "StandardCostCode", "ProjectCostCode", "StandardCostCode"},
        {"StandardCategoryId", "StandardCategory", "ProjectCategory", "StandardCategory"},
        {"AccountId", "GeneralLedgerAccount", "Account", "Account"}, {"DepartmentId", "Department", "Department", "Department"},
        {"CertifiedClassId", "CertifiedClass", "CertifiedClass", "CertifiedClass"}, {"ShiftId", "Shift", "Shift", "Shift"},
        {"UnionId", "LaborUnion", "Union", "Union"}, {"UnionLocalId", "LaborUnionLocal", "UnionLocal", "UnionLocal"},
        {"UnionClassId", "LaborUnionClass", "UnionClass", "UnionClass"}, {"RevenueCodeId", "RevenueCode", "RevenueCode", "RevenueCode"},
    };

    static final int STATUS_UNAPPROVED = 1, STATUS_READY = 2, STATUS_APPROVED = 3, STATUS_EXPORTED = 4;

    final Store store;
    private final List<Object[]> routes = new ArrayList<>();

    Api(Store store) {
        this.store = store;
        for (String[] r : ROUTES) {
            String regex = Arrays.stream(r[1].split("%s", -1)).map(Pattern::quote)
                    .reduce((a, b) -> a + "([^/]+)" + b).orElse("") + (r[1].endsWith("/") ? "([^/]*)" : "/?");
            routes.add(new Object[]{Pattern.compile(regex, Pattern.CASE_INSENSITIVE), r[2]});
        }
    }

    /** The strings resource that points the app at these routes (base URLs are set by the host). */
    static String stringsXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Paths and keys of the web API stand-in (stubs/server), generated by the strings option of StubServer. -->\n<resources>\n");
        for (String[] r : ROUTES) {
            if (r[0] != null) xml.append("    <string name=\"").append(r[0]).append("\" translatable=\"false\">")
                    .append(r[1]).append("</string>\n");
        }
        for (String[] k : KEYS) {
            xml.append("    <string name=\"").append(k[0]).append("\" translatable=\"false\">").append(k[1]).append("</string>\n");
        }
        return xml.append("</resources>\n").toString();
    }

    // ---------------------------------------------------------------------------------------
    // Request context

    static final class Ctx {
        Request req;
        String method;
        String path;
        String handler;
        List<String> params = new ArrayList<>();
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Company co;
        Store.Session session;
        String body;

        /** A query value, or null when absent, empty or the text "null". */
        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        boolean isXml() {
            return body.trim().startsWith("<");
        }

        /** The body's simple fields: XML leaf elements or top-level JSON values, under canonical names. */
        Map<String, String> fields() {
            return isXml() ? leaves(body) : flat(json());
        }
    }

    Response handle(Request request) {
        Ctx c = new Ctx();
        c.req = request;
        c.method = request.method.equals("HEAD") ? "GET" : request.method;
        // The app's Apache requests send Latin-1 (StringEntity's default); a declared charset wins.
        String type = nz(request.headers.get("Content-Type")).toLowerCase();
        c.body = new String(request.body, type.contains("charset=utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        String target = request.target;
        int qm = target.indexOf('?');
        c.path = decode(qm < 0 ? target : target.substring(0, qm));
        if (qm >= 0) {
            for (String pair : target.substring(qm + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                c.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        synchronized (store) {
            String rest = c.path;
            if (!route(c, rest)) {
                int slash = c.path.indexOf('/', 1);
                if (slash < 0) return Response.text(404, "No such resource: " + c.path);
                c.co = store.companies.get(c.path.substring(1, slash));
                if (c.co == null) return Response.text(404, "Unknown company identifier");
                if (!route(c, c.path.substring(slash))) return Response.text(404, "No such resource: " + c.path);
            }
            if (!isOpen(c.handler)) {
                c.session = session(request);
                if (c.session == null || (c.co != null && c.co != c.session.company)) {
                    return Response.text(406, "Session expired");
                }
                c.co = c.session.company;
            }
            return dispatch(c);
        }
    }

    private boolean route(Ctx c, String path) {
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[0]).matcher(path);
            if (m.matches()) {
                c.handler = (String) r[1];
                for (int i = 1; i <= m.groupCount(); i++) c.params.add(m.group(i));
                return true;
            }
        }
        return false;
    }

    private static boolean isOpen(String handler) {
        return Arrays.asList("login", "identifier", "forgotPassword", "rating", "download", "upload").contains(handler);
    }

    /** The session named by the first SID=… pair of the Cookie header, if it has not expired. */
    Store.Session session(Request request) {
        String cookie = request.headers.get("Cookie");
        if (cookie == null) return null;
        for (String part : cookie.split("[;,]")) {
            part = part.trim();
            if (part.startsWith("SID=")) {
                Store.Session s = store.sessions.get(part.substring(4));
                if (s != null && s.expiresAt > System.currentTimeMillis()) return s;
            }
        }
        return null;
    }

    private Response dispatch(Ctx c) {
        String h = c.handler;
        if (h.startsWith("list:")) return list(c, h.split(":"));
        if (h.startsWith("get:")) {
            JsonObject record = c.co.get(h.substring(4), c.q("Id"));
            return record == null ? Response.text(404, "Not found") : Response.json(Store.out(record).toString());
        }
        switch (h) {
            case "login": return login(c);
            case "identifier": return Response.json(store.companies.containsKey(c.params.get(0).split("\\.")[0]) ? "0" : "1");
            case "forgotPassword": return forgotPassword(c);
            case "rating": return rating(c);
            case "userInfo": return userInfo(c);
            case "company": return Response.json(c.co.info.toString());
            case "persons": return persons(c);
            case "employeePhoto": return photoToken(c, "Employee", "PhotoResourceToken");
            case "equipmentPhoto": return photoToken(c, "Equipment", "PhotoToken");
            case "costCodeHierarchy": return costCodeHierarchy(c);
            case "groupDenormalized": return groupDenormalized(c);
            case "groupMembership": return groupMembership(c);
            case "groupEmployees": return groupEmployees(c);
            case "groupEquipment": return groupEquipment(c);
            case "groupPermission": return groupPermission(c);
            case "groupMember": return groupMember(c);
            case "settingsInfo": return settingsInfo(c);
            case "settingsValues": return settingsValues(c);
            case "settingsLocks": return settingsLocks(c);
            case "updateSetting": return updateSetting(c);
            case "periodLocks": return periodLocks(c);
            case "addTime": return addTime(c);
            case "updateDescription": return updateDescription(c);
            case "updateCustomFields": return updateCustomFields(c);
            case "employeeTimes": return employeeTimes(c);
            case "clearTime": return clearTime(c);
            case "copyTime": return copyTime(c);
            case "moveTime": return moveTime(c);
            case "prefill": return prefill(c);
            case "timeCards": return timeCards(c);
            case "dailyTimeCard": return dailyTimeCard(c);
            case "addEquipmentTime": return addEquipmentTime(c);
            case "equipmentTimes": return equipmentTimes(c);
            case "equipmentWeekly": return equipmentWeekly(c);
            case "equipmentDaily": return equipmentDaily(c);
            case "equipmentDailyCodes": return equipmentDailyCodes(c);
            case "equipmentSummaries": return equipmentSummaries(c);
            case "attendance": return attendance(c);
            case "comment": return comment(c);
            case "comments": return comments(c);
            case "equipmentComment": return equipmentComment(c);
            case "equipmentComments": return equipmentComments(c);
            case "approval": return approval(c);
            case "approvalHistory": return approvalHistory(c);
            case "signatures": return signatures(c);
            case "insertSignature": return insertSignature(c);
            case "timeSummaries": return timeSummaries(c);
            case "token": return token(c);
            case "upload": return upload(c);
            case "download": return download(c);
            case "supportTicket": return supportTicket(c);
            case "push": return push(c);
            case "pushSend": return pushSend(c);
            default: return Response.text(404, "No handler for " + c.path);
        }
    }

    private static Response ok() {
        return new Response();
    }

    private static Response json(JsonElement e) {
        return Response.json(e.toString());
    }

    // ---------------------------------------------------------------------------------------
    // Session and identity

    private Response login(Ctx c) {
        if (c.co == null) return Response.text(404, "Unknown company identifier");
        JsonObject body = c.json();
        String userName = str(body, "Username");
        JsonObject user = first(c.co.where("User", u -> str(u, "UserName").equalsIgnoreCase(userName)));
        JsonObject answer = new JsonObject();
        if (user == null || !str(user, "Password").equals(str(body, "Password"))) {
            answer.addProperty("Result", 1);
            return json(answer);
        }
        if (bool(user, "IsLocked")) {
            answer.addProperty("Result", 3);
            return json(answer);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        long expires = System.currentTimeMillis() + store.sessionSeconds * 1000;
        store.sessions.put(sid, new Store.Session(c.co, user, expires));
        SimpleDateFormat cookieDate = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        cookieDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        answer.addProperty("Result", 5);
        JsonObject authenticated = new JsonObject();
        authenticated.addProperty("Id", str(user, "Id"));
        authenticated.addProperty("Email", str(user, "EmailAddress"));
        authenticated.addProperty("FirstName", str(user, "FirstName"));
        authenticated.addProperty("LastName", str(user, "LastName"));
        authenticated.addProperty("UserName", str(user, "UserName"));
        answer.add("AuthenticatedUser", authenticated);
        Response r = json(answer);
        r.setCookie = "SID=" + sid + "; expires=" + cookieDate.format(new Date(expires)) + "; path=/; HttpOnly";
        return r;
    }

    private Response forgotPassword(Ctx c) {
        if (c.co == null) return Response.text(404, "Unknown company identifier");
        String email = c.q("UserEmail");
        JsonObject user = first(c.co.where("User", u -> str(u, "EmailAddress").equalsIgnoreCase(email == null ? "" : email)));
        if (user != null) {
            JsonObject reset = new JsonObject();
            reset.addProperty("UserId", str(user, "Id"));
            reset.addProperty("RequestedOn", System.currentTimeMillis());
            c.co.put("PasswordReset", reset);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("PasswordRequestStatus", user != null ? 1 : 3);
        return json(answer);
    }

    private Response rating(Ctx c) {
        JsonObject rating = c.json();
        Company company = store.companies.get(str(rating, "Identifier"));
        if (company == null) return Response.text(400, "Unknown company identifier");
        company.put("Rating", rating);
        return ok();
    }

    private Response userInfo(Ctx c) {
        JsonObject user = c.session.user;
        JsonObject info = new JsonObject();
        info.addProperty("Id", str(user, "Id"));
        info.addProperty("Username", str(user, "UserName"));
        for (String key : new String[]{"FirstName", "LastName", "EmailAddress", "PhoneNumber", "CellNumber", "PhotoResourceToken"}) {
            info.addProperty(key, str(user, key));
        }
        return json(info);
    }

    // ---------------------------------------------------------------------------------------
    // Master data: delta lists, one record, child lists

    /** Versioned, searchable, filtered and paged list of one family; page size 1000. */
    private Response list(Ctx c, String[] spec) {
        String family = spec[1];
        Map<String, String> filters = new LinkedHashMap<>();
        if (spec.length > 2) {
            for (String f : spec[2].split(",")) filters.put(f.split("=")[0], f.split("=")[1]);
        }
        long version = num(c.q("Version"), 0);
        String search = c.q("SearchQuery");
        List<JsonObject> records = c.co.where(family, o -> {
            if (o.has("Version") && o.get("Version").getAsLong() <= version) return false;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                String want = c.q(f.getKey());
                if (want != null && !str(o, f.getValue()).equalsIgnoreCase(want)) return false;
            }
            if (search == null) return true;
            String s = search.toLowerCase();
            return (str(o, "Code") + " " + str(o, "Name") + " " + str(o, "FirstName") + " " + str(o, "LastName"))
                    .toLowerCase().contains(s);
        });
        records.sort(Comparator.comparingLong(o -> o.get("Version").getAsLong()));
        int skip = (int) num(c.q("Skip"), 0) + (int) num(c.q("Page"), 0) * 1000;
        int take = (int) num(c.q("Take"), c.q("Page") != null ? 1000 : Integer.MAX_VALUE);
        records = records.subList(Math.min(skip, records.size()), (int) Math.min((long) skip + take, records.size()));
        return json(Store.outAll(records));
    }

    /** Employee ↔ contact, technician or user links, as the three Persons requests ask. */
    private Response persons(Ctx c) {
        JsonObject flags = c.json();
        String family = bool(flags, "ShouldRequireContact") ? "Contact"
                : bool(flags, "ShouldRequireTechnician") ? "Technician" : "User";
        JsonArray answer = new JsonArray();
        for (JsonObject o : c.co.where(family, o -> !str(o, "EmployeeId").isEmpty())) {
            if (answer.size() >= num(c.q("Take"), 10000)) break;
            JsonObject link = new JsonObject();
            link.addProperty("EmployeeId", str(o, "EmployeeId"));
            link.addProperty(family + "Id", str(o, "Id"));
            answer.add(link);
        }
        return json(answer);
    }

    private Response photoToken(Ctx c, String family, String field) {
        JsonObject record = c.co.get(family, c.q("Id"));
        if (record == null) return Response.text(404, "Not found");
        record.addProperty(field, c.q("Token"));
        c.co.put(family, record);
        return ok();
    }

    private Response costCodeHierarchy(Ctx c) {
        JsonArray answer = new JsonArray();
        for (JsonObject costCode : c.co.where("CostCode", o -> str(o, "JobId").equalsIgnoreCase(nz(c.q("Job"))))) {
            JsonObject item = new JsonObject();
            item.add("CostCode", Store.out(costCode));
            item.add("Categories", Store.outAll(c.co.where("Category", o -> str(o, "CostCodeId").equalsIgnoreCase(str(costCode, "Id")))));
            answer.add(item);
        }
        return json(answer);
    }

    // ---------------------------------------------------------------------------------------
    // Payroll groups

    private List<String> memberIds(Company co, String groupId, String family, String field) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : co.where(family, o -> str(o, "GroupId").equalsIgnoreCase(nz(groupId)))) ids.add(str(m, field));
        return ids;
    }

    private JsonArray members(Company co, String groupId, String memberFamily, String field, String family) {
        JsonArray array = new JsonArray();
        for (String id : memberIds(co, groupId, memberFamily, field)) {
            JsonObject record = co.get(family, id);
            if (record != null) array.add(Store.out(record));
        }
        return array;
    }

    /** The whole group: options, members, managers, approval paths and what it may code to. */
    private Response groupDenormalized(Ctx c) {
        JsonObject group = c.co.get("Group", c.q("Id"));
        if (group == null) return Response.text(404, "Not found");
        JsonObject answer = Store.out(group);
        String id = str(group, "Id");
        answer.add("PayrollGroupMembers", members(c.co, id, "GroupMember", "EmployeeId", "Employee"));
        answer.add("PayrollGroupManagers", Store.outAll(c.co.where("GroupManager", o -> str(o, "GroupId").equalsIgnoreCase(id))));
        String[][] assigned = {{"AssignedPayTypeGroupInfo", "PayTypeGroup"}, {"AssignedJobsInfo", "Job"},
                {"AssignedStandardCostCodesInfo", "StandardCostCode"}, {"AssignedStandardCategoriesInfo", "StandardCategory"},
                {"AssignedGeneralLedgerAccountsInfo", "GeneralLedgerAccount"}, {"AssignedCertifiedClassesInfo", "CertifiedClass"},
                {"AssignedDepartmentsInfo", "Department"}, {"AssignedShiftsInfo", "Shift"}, {"AssignedUnionsInfo", "LaborUnion"},
                {"AssignedUnionLocalsInfo", "LaborUnionLocal"}, {"AssignedUnionClassesInfo", "LaborUnionClass"}};
        for (String[] a : assigned) {
            JsonObject info = new JsonObject();
            info.addProperty("HasUnrestrictedAccess", true);
            info.add("AssignedCodes", Store.outAll(c.co.all(a[1])));
            answer.add(a[0], info);
        }
        JsonObject equipment = new JsonObject();
        equipment.addProperty("HasUnrestrictedAccess", false);
        equipment.add("AssignedCodes", members(c.co, id, "GroupEquipment", "EquipmentId", "Equipment"));
        answer.add("AssignedEquipmentItemsInfo", equipment);
        return json(answer);
    }

    private Response groupMembership(Ctx c) {
        JsonArray ids = new JsonArray();
        for (String id : memberIds(c.co, c.q("Group"), "GroupMember", "EmployeeId")) ids.add(id);
        return json(ids);
    }

    private Response groupEmployees(Ctx c) {
        JsonArray employees = members(c.co, c.q("Group"), "GroupMember", "EmployeeId", "Employee");
        for (JsonElement e : employees) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("EmployeeId", str(o, "Id"));
            o.addProperty("PayrollGroupId", c.q("Group"));
        }
        return json(employees);
    }

    private Response groupEquipment(Ctx c) {
        return json(members(c.co, c.q("Group"), "GroupEquipment", "EquipmentId", "Equipment"));
    }

    /** Managers and administrators may do everything; any other user enters only their own time. */
    private Response groupPermission(Ctx c) {
        if (c.co.get("Group", c.q("Group")) == null) return Response.text(404, "Not found");
        boolean manager = bool(c.session.user, "IsManager") || bool(c.session.user, "IsAdministrator");
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"CanCopyTime", "CanEditEquipmentTime", "CanManageEquipment", "CanManageMembers"}) {
            answer.addProperty(key, manager);
        }
        answer.addProperty("CanEdit", true);
        answer.addProperty("IsSelfEntryOnly", !manager);
        return json(answer);
    }

    /** PUT adds, DELETE removes an employee (?Employee) or equipment item (?Equipment) in ?Group. */
    private Response groupMember(Ctx c) {
        boolean equipment = c.path.toLowerCase().endsWith("equipmentmember");
        String family = equipment ? "GroupEquipment" : "GroupMember";
        String field = equipment ? "EquipmentId" : "EmployeeId";
        String group = c.q("Group");
        String member = c.q(equipment ? "Equipment" : "Employee");
        if (c.co.get("Group", group) == null || c.co.get(equipment ? "Equipment" : "Employee", member) == null) {
            return Response.text(400, "Unknown group or member");
        }
        for (JsonObject m : c.co.where(family, o -> str(o, "GroupId").equalsIgnoreCase(group) && str(o, field).equalsIgnoreCase(member))) {
            c.co.remove(family, str(m, "Id"));
        }
        if (c.method.equals("PUT")) {
            JsonObject m = new JsonObject();
            m.addProperty("GroupId", group);
            m.addProperty(field, member);
            c.co.put(family, m);
        }
        c.co.put("Group", c.co.get("Group", group));
        return ok();
    }

    // ---------------------------------------------------------------------------------------
    // Settings and pay-period locks

    private Response settingsInfo(Ctx c) {
        long version = num(c.q("Version"), 0);
        return json(Store.outAll(c.co.where("Setting", o -> o.get("Version").getAsLong() > version)));
    }

    private String userSettingId(String settingId, String userId) {
        return UUID.nameUUIDFromBytes((settingId + "/" + userId).toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
    }

    private Response settingsValues(Ctx c) {
        String userId = c.q("UserId") != null ? c.q("UserId") : str(c.session.user, "Id");
        JsonArray answer = new JsonArray();
        for (JsonObject setting : c.co.all("Setting")) {
            JsonObject own = c.co.get("UserSetting", userSettingId(str(setting, "Id"), userId));
            JsonObject value = new JsonObject();
            value.addProperty("SettingId", str(setting, "Id"));
            value.addProperty("UserId", userId);
            value.addProperty("Value", own != null ? str(own, "Value") : str(setting, "Value"));
            answer.add(value);
        }
        return json(answer);
    }

    private Response settingsLocks(Ctx c) {
        JsonArray answer = new JsonArray();
        for (JsonObject setting : c.co.all("Setting")) {
            JsonObject lock = new JsonObject();
            lock.addProperty("SettingId", str(setting, "Id"));
            lock.addProperty("IsLocked", bool(setting, "IsLocked"));
            answer.add(lock);
        }
        return json(answer);
    }

    /** A user's own value (?UserId), or the company value without one; a locked setting is refused; a new one is kept. */
    private Response updateSetting(Ctx c) {
        JsonObject setting = c.co.get("Setting", c.q("Setting"));
        if (setting == null && c.q("Setting") == null) return Response.text(404, "Unknown setting");
        Matcher m = Pattern.compile("(?s)<Value(?:\\s[^>]*)?>(.*)</Value>").matcher(c.body);
        String value = m.find() ? entities(m.group(1)) : "";
        if (setting == null) {
            // a setting that the seed does not list is kept, with the first value the app sends for it
            setting = new JsonObject();
            setting.addProperty("Id", c.q("Setting"));
            setting.addProperty("Value", value);
            c.co.put("Setting", setting);
        }
        if (bool(setting, "IsLocked")) return Response.text(400, "The setting is locked");
        if (c.q("UserId") != null) {
            JsonObject own = new JsonObject();
            own.addProperty("Id", userSettingId(str(setting, "Id"), c.q("UserId")));
            own.addProperty("SettingId", str(setting, "Id"));
            own.addProperty("UserId", c.q("UserId"));
            own.addProperty("Value", value);
            c.co.put("UserSetting", own);
        } else {
            setting.addProperty("Value", value);
            c.co.put("Setting", setting);
        }
        return ok();
    }

    private Response periodLocks(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        return json(Store.outAll(c.co.where("PeriodLock", o -> {
            LocalDate locked = date(str(o.getAsJsonObject("LockedFor"), "Value"));
            return locked == null || ((from == null || !locked.isBefore(from)) && (to == null || !locked.isAfter(to)));
        })));
    }

    // ---------------------------------------------------------------------------------------
    // Employee time units

    /** A unit is one cell: employee, group, day, pay type and coding. */
    private static String unitKey(JsonObject u, String[] coding, String... more) {
        StringBuilder key = new StringBuilder();
        for (String f : more) key.append(str(u, f).toLowerCase()).append('|');
        for (String f : coding) key.append(str(u, f).toLowerCase()).append('|');
        return key.toString();
    }

    private static final String[] TIME_KEY = {"EmployeeId", "PayrollGroupId", "Day", "PayTypeId"};
    private static final String[] EQUIPMENT_KEY = {"EquipmentId", "PayrollGroupId", "Day", "EmployeeId"};

    private JsonObject findUnit(Company co, String family, JsonObject like) {
        boolean equipment = family.equals("EquipmentTime");
        String key = equipment ? unitKey(like, EQUIPMENT_CODING, EQUIPMENT_KEY) : unitKey(like, CODING, TIME_KEY);
        return first(co.where(family, o -> int0(o, "Status") < STATUS_APPROVED
                && (equipment ? unitKey(o, EQUIPMENT_CODING, EQUIPMENT_KEY) : unitKey(o, CODING, TIME_KEY)).equals(key)));
    }

    /** Sets (or with append adds to) the value of the unit's cell; a zero value removes the cell. */
    private JsonObject saveUnit(Company co, String family, JsonObject unit, boolean append) {
        JsonObject existing = findUnit(co, family, unit);
        double value = dbl(unit, "Value") + (append && existing != null ? dbl(existing, "Value") : 0);
        if (existing != null) {
            if (value == 0) {
                co.remove(family, str(existing, "Id"));
                return existing;
            }
            for (Map.Entry<String, JsonElement> e : unit.entrySet()) {
                if (!e.getKey().equals("Id") && !e.getKey().equals("Version")) existing.add(e.getKey(), e.getValue());
            }
            existing.addProperty("Value", value);
            existing.addProperty("Status", STATUS_READY);
            return co.put(family, existing);
        }
        JsonObject fresh = unit.deepCopy();
        fresh.remove("Id");
        fresh.addProperty("Value", value);
        fresh.addProperty("Status", STATUS_READY);
        return value == 0 ? fresh : co.put(family, fresh);
    }

    private JsonObject timeUnitFrom(Map<String, String> fields) {
        JsonObject unit = new JsonObject();
        for (String f : new String[]{"EmployeeId", "PayrollGroupId", "PayTypeId", "Description"}) unit.addProperty(f, nz(fields.get(f)));
        LocalDate day = date(fields.get("Day"));
        unit.addProperty("Day", day == null ? "" : day.toString());
        for (String f : CODING) unit.addProperty(f, nz(fields.get(f)));
        unit.addProperty("Value", num(fields.get("Value")));
        return unit;
    }

    private Response addTime(Ctx c) {
        Map<String, String> fields = c.fields();
        JsonObject unit = timeUnitFrom(fields);
        if (str(unit, "EmployeeId").isEmpty() || str(unit, "Day").isEmpty()) return Response.text(400, "EmployeeId and FormattedDay are required");
        JsonObject saved = saveUnit(c.co, "Time", unit, false);
        JsonObject answer = new JsonObject();
        answer.addProperty("UnitResultId", str(saved, "Id"));
        return json(answer);
    }

    private Response updateDescription(Ctx c) {
        JsonObject unit = c.co.get("Time", c.params.get(0));
        if (unit == null) return Response.text(404, "Unknown unit");
        unit.addProperty("Description", str(c.json(), "Description"));
        c.co.put("Time", unit);
        return ok();
    }

    /** AttributeValue1..5 become the unit's custom fields ExtField1..5. */
    private Response updateCustomFields(Ctx c) {
        JsonObject unit = c.co.get("Time", c.q("Unit"));
        if (unit == null) return Response.text(404, "Unknown unit");
        Map<String, String> fields = leaves(c.body);
        Map<String, String> values = new TreeMap<>();
        if (unit.has("Attributes")) {
            for (JsonElement e : unit.getAsJsonArray("Attributes")) values.put(str(e.getAsJsonObject(), "Field"), str(e.getAsJsonObject(), "Value"));
        }
        for (int i = 1; i <= 5; i++) if (fields.containsKey("AttributeValue" + i)) values.put("ExtField" + i, fields.get("AttributeValue" + i));
        JsonArray attributes = new JsonArray();
        values.forEach((k, v) -> {
            JsonObject a = new JsonObject();
            a.addProperty("Field", k);
            a.addProperty("Value", v);
            attributes.add(a);
        });
        unit.add("Attributes", attributes);
        c.co.put("Time", unit);
        return ok();
    }

    private Response employeeTimes(Ctx c) {
        Map<String, String> f = c.fields();
        LocalDate from = date(f.get("StartDate")), to = date(f.get("EndDate"));
        return json(Store.outAll(c.co.where("Time", o -> matches(o, "EmployeeId", f.get("EmployeeId"))
                && matches(o, "PayrollGroupId", f.get("PayrollGroupId")) && inRange(o, from, to))));
    }

    // ---------------------------------------------------------------------------------------
    // Range operations: clear, copy, move, prefill (employee and equipment units)

    private static boolean equipmentPath(Ctx c) {
        return c.path.toLowerCase().contains("/equipment/");
    }

    /** Removes the units of ?Group (and ?Employee) in the range that are not approved or exported. */
    private Response clearTime(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        if (c.q("Group") == null || from == null || to == null) return Response.text(400, "Group and dates are required");
        for (JsonObject u : c.co.where("Time", o -> matches(o, "PayrollGroupId", c.q("Group")) && matches(o, "EmployeeId", c.q("Employee"))
                && inRange(o, from, to) && int0(o, "Status") < STATUS_APPROVED)) {
            c.co.remove("Time", str(u, "Id"));
        }
        return ok();
    }

    /** Copies units (and on request comments and attendance) of one subject over a range to others. */
    private void replicate(Company co, boolean equipment, String group, String source, List<String> targets,
                           LocalDate from, LocalDate to, long shiftDays, boolean move, boolean append,
                           boolean comments, boolean attendance) {
        String family = equipment ? "EquipmentTime" : "Time";
        String subject = equipment ? "EquipmentId" : "EmployeeId";
        for (JsonObject u : co.where(family, o -> matches(o, subject, source) && matches(o, "PayrollGroupId", group) && inRange(o, from, to))) {
            if (move) co.remove(family, str(u, "Id"));
            for (String target : targets) {
                JsonObject copy = u.deepCopy();
                copy.remove("Id");
                copy.addProperty(subject, target);
                copy.addProperty("Day", LocalDate.parse(str(u, "Day")).plusDays(shiftDays).toString());
                saveUnit(co, family, copy, append);
            }
        }
        List<String[]> others = new ArrayList<>();
        if (comments) others.add(new String[]{equipment ? "EquipmentComment" : "Comment", subject, "GroupId"});
        if (attendance && !equipment) others.add(new String[]{"Attendance", "EmployeeId", "PayrollGroupId"});
        for (String[] other : others) {
            for (JsonObject o : co.where(other[0], r -> matches(r, other[1], source) && matches(r, other[2], group) && inRange(r, from, to))) {
                if (move) co.remove(other[0], str(o, "Id"));
                for (String target : targets) {
                    LocalDate day = LocalDate.parse(str(o, "Day")).plusDays(shiftDays);
                    JsonObject copy = o.deepCopy();
                    for (JsonObject clash : co.where(other[0], r -> matches(r, other[1], target) && matches(r, other[2], group)
                            && str(r, "Day").equals(day.toString()))) {
                        co.remove(other[0], str(clash, "Id"));
                    }
                    copy.remove("Id");
                    copy.addProperty(other[1], target);
                    setDay(copy, day);
                    shiftTimes(copy, shiftDays);
                    co.put(other[0], copy);
                }
            }
        }
    }

    /** Moves the date part of every {Format, Value} date-time inside o by the given days. */
    private static void shiftTimes(JsonElement o, long days) {
        if (o.isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray()) shiftTimes(e, days);
        } else if (o.isJsonObject()) {
            JsonObject object = o.getAsJsonObject();
            String value = str(object, "Value");
            if (object.has("Format") && value.length() > 10 && value.charAt(10) == 'T' && date(value) != null) {
                object.addProperty("Value", date(value).plusDays(days) + value.substring(10));
            }
            for (Map.Entry<String, JsonElement> e : object.entrySet()) shiftTimes(e.getValue(), days);
        }
    }

    private Response copyTime(Ctx c) {
        Map<String, String> f = leaves(c.body);
        boolean equipment = equipmentPath(c);
        List<String> targets = all(section(c.body, equipment ? "DestinationEquipment" : "DestinationEmployees"), "guid");
        LocalDate from = date(f.get("Start")), to = date(f.get("End"));
        String group = equipment ? c.q("Group") : f.get("PayrollGroupId");
        String source = equipment ? c.q("Equipment") : f.get("SourceEmployeeId");
        if (source == null || from == null || to == null) return Response.text(400, "Source and dates are required");
        replicate(c.co, equipment, group, source, targets, from, to, 0, false, false,
                "true".equalsIgnoreCase(f.get("ShouldReplicateDailyComments")), "true".equalsIgnoreCase(f.get("ShouldReplicateAttendance")));
        return ok();
    }

    /** Moves a range forward or backward by its own length, adding to units already there. */
    private Response moveTime(Ctx c) {
        Map<String, String> f = leaves(c.body);
        boolean equipment = equipmentPath(c);
        LocalDate from = date(f.get("Start")), to = date(f.get("End"));
        String source = equipment ? c.q("Id") : f.get("EmployeeId");
        if (source == null || from == null || to == null) return Response.text(400, "Source and dates are required");
        long length = ChronoUnit.DAYS.between(from, to) + 1;
        long shift = "Backward".equalsIgnoreCase(f.get("Direction")) ? -length : length;
        boolean append = !"ReplaceExistingUnits".equalsIgnoreCase(f.get("OperationMode"));
        replicate(c.co, equipment, f.get("PayrollGroupId"), source, List.of(source), from, to, shift, true, append,
                "true".equalsIgnoreCase(f.get("ShouldMoveDailyComments")), "true".equalsIgnoreCase(f.get("ShouldMoveAttendance")));
        return ok();
    }

    /** Fills the destination range with the units of the range just before it, of one subject or a group. */
    private Response prefill(Ctx c) {
        Map<String, String> f = leaves(c.body);
        boolean equipment = equipmentPath(c);
        LocalDate from = date(f.get("Start")), to = date(f.get("End"));
        if (from == null || to == null) return Response.text(400, "Destination dates are required");
        long length = ChronoUnit.DAYS.between(from, to) + 1;
        String group = equipment ? (c.path.toLowerCase().endsWith("/group") ? c.q("Id") : c.q("Group")) : f.get("PayrollGroupId");
        List<String> subjects;
        if (equipment) {
            subjects = c.path.toLowerCase().endsWith("/group") ? memberIds(c.co, group, "GroupEquipment", "EquipmentId") : List.of(nz(c.q("Id")));
        } else {
            subjects = f.get("EmployeeId") != null ? List.of(f.get("EmployeeId")) : memberIds(c.co, group, "GroupMember", "EmployeeId");
        }
        for (String subject : subjects) {
            replicate(c.co, equipment, group, subject, List.of(subject), from.minusDays(length), to.minusDays(length),
                    length, false, false, false, false);
        }
        return ok();
    }

    // ---------------------------------------------------------------------------------------
    // Time cards: the coding rows assigned to an employee or equipment item in a group

    private Response timeCards(Ctx c) {
        boolean equipment = equipmentPath(c);
        String family = equipment ? "EquipmentTimeCard" : "TimeCard";
        String[] coding = equipment ? EQUIPMENT_CODING : CODING;
        String subject = equipment ? "EquipmentId" : "EmployeeId";
        if (c.method.equals("GET")) {
            String who = c.q(equipment ? "Equipment" : "Employee");
            return json(Store.outAll(c.co.where(family, o -> matches(o, subject, who) && matches(o, "PayrollGroupId", c.q("Group")))));
        }
        Map<String, String> f = c.fields();
        String group = f.get("PayrollGroupId") != null ? f.get("PayrollGroupId") : c.q("Group");
        String who = equipment ? c.q("Equipment") : f.get("EmployeeId");
        List<JsonObject> codes = new ArrayList<>();
        for (String combination : c.isXml() ? all(c.body, "CodingCombination") : List.<String>of()) codes.add(codingOf(leaves(combination), coding));
        if (!c.isXml() && c.json().has("Codes")) {
            for (JsonElement e : c.json().getAsJsonArray("Codes")) codes.add(codingOf(flat(e.getAsJsonObject()), coding));
        }
        if (group == null) return Response.text(400, "GroupId is required");
        if (c.method.equals("DELETE")) {
            for (JsonObject card : c.co.where(family, o -> matches(o, "PayrollGroupId", group) && matches(o, subject, who))) {
                boolean hit = codes.isEmpty() && !c.path.toLowerCase().endsWith("/group");
                for (JsonObject code : codes) hit |= unitKey(card, coding).equals(unitKey(code, coding));
                if (hit) c.co.remove(family, str(card, "Id"));
            }
            return ok();
        }
        if (who == null) return Response.text(400, "The employee or equipment is required");
        for (JsonObject code : codes) {
            code.addProperty("PayrollGroupId", group);
            code.addProperty(subject, who);
            if (first(c.co.where(family, o -> unitKey(o, coding, subject, "PayrollGroupId").equals(unitKey(code, coding, subject, "PayrollGroupId")))) != null) continue;
            code.addProperty("Name", codingName(c.co, code, coding));
            c.co.put(family, code);
        }
        return ok();
    }

    private static JsonObject codingOf(Map<String, String> fields, String[] coding) {
        JsonObject code = new JsonObject();
        for (String f : coding) code.addProperty(f, nz(fields.get(f)));
        return code;
    }

    private String codingName(Company co, JsonObject code, String[] coding) {
        List<String> parts = new ArrayList<>();
        for (String[] n : CODING_NAMES) {
            if (!Arrays.asList(coding).contains(n[0])) continue;
            JsonObject record = co.get(n[1], str(code, n[0]));
            if (record != null) parts.add(str(record, "Code"));
        }
        return String.join(" / ", parts);
    }

    /** The coding rows of the group's employees on one day: from their time and their time cards. */
    private Response dailyTimeCard(Ctx c) {
        JsonObject body = c.json();
        String group = str(body, "Group");
        LocalDate day = date(str(body, "Day"));
        List<String> employees = new ArrayList<>();
        if (body.has("Employee")) for (JsonElement e : body.getAsJsonArray("Employee")) employees.add(e.getAsString().toLowerCase());
        Map<String, JsonObject> codes = new LinkedHashMap<>();
        List<JsonObject> rows = c.co.where("TimeCard", o -> matches(o, "PayrollGroupId", group) && employees.contains(str(o, "EmployeeId").toLowerCase()));
        rows.addAll(c.co.where("Time", o -> matches(o, "PayrollGroupId", group) && employees.contains(str(o, "EmployeeId").toLowerCase())
                && inRange(o, day, day)));
        for (JsonObject row : rows) {
            JsonObject code = new JsonObject();
            for (String[] n : CODING_NAMES) {
                if (!Arrays.asList(CODING).contains(n[0]) || str(row, n[0]).isEmpty()) continue;
                JsonObject record = c.co.get(n[1], str(row, n[0]));
                code.addProperty(n[2] + "Id", str(row, n[0]));
                code.addProperty(n[2] + "Code", record == null ? "" : str(record, "Code"));
                code.addProperty(n[2] + "Name", record == null ? "" : str(record, "Name"));
            }
            codes.putIfAbsent(unitKey(row, CODING), code);
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        codes.values().forEach(list::add);
        answer.add("Codes", list);
        return json(answer);
    }

    // ---------------------------------------------------------------------------------------
    // Equipment time units

    private Response addEquipmentTime(Ctx c) {
        Map<String, String> f = c.fields();
        JsonObject unit = new JsonObject();
        for (String k : new String[]{"EquipmentId", "PayrollGroupId", "EmployeeId"}) unit.addProperty(k, nz(f.get(k)));
        LocalDate day = date(f.get("Day"));
        if (day == null || str(unit, "EquipmentId").isEmpty()) return Response.text(400, "EquipmentId and Day are required");
        unit.addProperty("Day", day.toString());
        for (String k : EQUIPMENT_CODING) unit.addProperty(k, nz(f.get(k)));
        unit.addProperty("Value", num(f.get("Value")));
        JsonObject answer = new JsonObject();
        answer.addProperty("UnitResultId", str(saveUnit(c.co, "EquipmentTime", unit, false), "Id"));
        return json(answer);
    }

    /** An equipment unit in the nested shape EquipmentTime and EquipmentTimeSummary read. */
    private static JsonObject equipmentUnitOut(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", str(u, "Id"));
        o.addProperty("Day", str(u, "Day"));
        o.addProperty("Value", dbl(u, "Value"));
        o.addProperty("Level", int0(u, "Status"));
        o.addProperty("WasImported", false);
        String[][] nested = {{"PayrollGroup", "PayrollGroupId"}, {"Equipment", "EquipmentId"}, {"Employee", "EmployeeId"},
                {"Job", "JobId"}, {"StandardCostCode", "StandardCostCodeId"}, {"Account", "AccountId"},
                {"RevenueCode", "RevenueCodeId"}, {"StandardRevenueCode", "RevenueCodeId"}};
        for (String[] n : nested) {
            if (str(u, n[1]).isEmpty()) continue;
            JsonObject ref = new JsonObject();
            ref.addProperty("Id", str(u, n[1]));
            o.add(n[0], ref);
        }
        return o;
    }

    private Response equipmentTimes(Ctx c) {
        JsonObject body = c.json();
        JsonObject range = body.has("DateRange") ? body.getAsJsonObject("DateRange") : new JsonObject();
        LocalDate from = date(str(range, "Start")), to = date(str(range, "End"));
        JsonArray answer = new JsonArray();
        for (JsonObject u : c.co.where("EquipmentTime", o -> matches(o, "EquipmentId", str(body, "EquipmentId"))
                && matches(o, "EmployeeId", str(body, "EmployeeId")) && matches(o, "PayrollGroupId", str(body, "PayrollGroupId"))
                && inRange(o, from, to))) {
            answer.add(equipmentUnitOut(u));
        }
        return json(answer);
    }

    private Response equipmentSummaries(Ctx c) {
        return equipmentTimes(c);
    }

    /** The equipment coding with its codes and names, as the weekly and daily cards read it. */
    private JsonObject equipmentCoding(Company co, JsonObject row) {
        JsonObject coding = new JsonObject();
        for (String[] n : CODING_NAMES) {
            if (!Arrays.asList(EQUIPMENT_CODING).contains(n[0])) continue;
            JsonObject record = co.get(n[1], str(row, n[0]));
            coding.addProperty(n[3] + "Id", str(row, n[0]));
            coding.addProperty(n[3] + "Code", record == null ? "" : str(record, "Code"));
            coding.addProperty(n[3] + "Name", record == null ? "" : str(record, "Name"));
        }
        return coding;
    }

    /** Per coding row of one equipment item: totals by status and day over the range. */
    private Response equipmentWeekly(Ctx c) {
        JsonObject body = c.json();
        JsonObject range = body.has("DateRange") ? body.getAsJsonObject("DateRange") : new JsonObject();
        LocalDate from = date(str(range, "Start")), to = date(str(range, "End"));
        int status = int0(body, "Status");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Map<Integer, Map<String, Double>>> totals = new LinkedHashMap<>();
        List<JsonObject> sources = c.co.where("EquipmentTimeCard", o -> matches(o, "PayrollGroupId", c.q("Group")) && matches(o, "EquipmentId", c.q("Equipment")));
        sources.addAll(c.co.where("EquipmentTime", o -> matches(o, "PayrollGroupId", c.q("Group")) && matches(o, "EquipmentId", c.q("Equipment"))
                && inRange(o, from, to) && (status == 0 || int0(o, "Status") == status)));
        for (JsonObject row : sources) {
            String key = unitKey(row, EQUIPMENT_CODING);
            rows.putIfAbsent(key, equipmentCoding(c.co, row));
            Map<Integer, Map<String, Double>> byStatus = totals.computeIfAbsent(key, k -> new TreeMap<>());
            if (row.has("Value")) byStatus.computeIfAbsent(int0(row, "Status"), k -> new TreeMap<>()).merge(str(row, "Day"), dbl(row, "Value"), Double::sum);
        }
        JsonArray codes = new JsonArray();
        rows.forEach((key, coding) -> {
            JsonObject code = new JsonObject();
            code.add("Coding", coding);
            JsonArray daily = new JsonArray();
            totals.get(key).forEach((s, days) -> {
                JsonObject d = new JsonObject();
                d.addProperty("Status", s);
                JsonArray dayArray = new JsonArray();
                days.forEach((day, total) -> {
                    JsonObject t = new JsonObject();
                    t.addProperty("Day", day);
                    t.addProperty("Total", total);
                    dayArray.add(t);
                });
                d.add("Days", dayArray);
                daily.add(d);
            });
            code.add("ApprovalDailyTotals", daily);
            codes.add(code);
        });
        JsonObject answer = new JsonObject();
        answer.add("Codes", codes);
        return json(answer);
    }

    /** Per coding row on one day: totals by status and equipment item. */
    private Response equipmentDaily(Ctx c) {
        JsonObject body = c.json();
        LocalDate day = date(c.q("Day"));
        int status = int0(body, "Status");
        List<String> wanted = new ArrayList<>();
        if (body.has("EquipmentIds")) for (JsonElement e : body.getAsJsonArray("EquipmentIds")) wanted.add(e.getAsString().toLowerCase());
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Map<Integer, Map<String, Double>>> totals = new LinkedHashMap<>();
        for (JsonObject u : c.co.where("EquipmentTime", o -> matches(o, "PayrollGroupId", c.q("Group")) && inRange(o, day, day)
                && (wanted.isEmpty() || wanted.contains(str(o, "EquipmentId").toLowerCase())) && (status == 0 || int0(o, "Status") == status))) {
            String key = unitKey(u, EQUIPMENT_CODING);
            rows.putIfAbsent(key, equipmentCoding(c.co, u));
            totals.computeIfAbsent(key, k -> new TreeMap<>()).computeIfAbsent(int0(u, "Status"), k -> new LinkedHashMap<>())
                    .merge(str(u, "EquipmentId"), dbl(u, "Value"), Double::sum);
        }
        JsonArray codes = new JsonArray();
        rows.forEach((key, coding) -> {
            JsonObject code = new JsonObject();
            code.add("Coding", coding);
            JsonArray byStatus = new JsonArray();
            totals.get(key).forEach((s, items) -> {
                JsonObject st = new JsonObject();
                st.addProperty("Status", s);
                JsonArray list = new JsonArray();
                items.forEach((equipmentId, total) -> {
                    JsonObject record = c.co.get("Equipment", equipmentId);
                    JsonObject t = new JsonObject();
                    t.addProperty("Total", total);
                    JsonObject e = new JsonObject();
                    e.addProperty("Id", equipmentId);
                    e.addProperty("Code", record == null ? "" : str(record, "Code"));
                    e.addProperty("Name", record == null ? "" : str(record, "Name"));
                    t.add("Equipment", e);
                    list.add(t);
                });
                st.add("EquipmentTotals", list);
                byStatus.add(st);
            });
            code.add("ApprovalEquipmentTotals", byStatus);
            codes.add(code);
        });
        JsonObject answer = new JsonObject();
        answer.add("Codes", codes);
        return json(answer);
    }

    private Response equipmentDailyCodes(Ctx c) {
        JsonObject answer = new JsonObject();
        JsonArray codes = new JsonArray();
        for (JsonObject card : c.co.where("EquipmentTimeCard", o -> matches(o, "PayrollGroupId", c.q("Group")))) {
            JsonObject code = new JsonObject();
            code.add("Coding", codingOf(flat(card), EQUIPMENT_CODING));
            codes.add(code);
        }
        answer.add("Codes", codes);
        return json(answer);
    }

    // ---------------------------------------------------------------------------------------
    // Attendance

    private static JsonObject formatted(String value) {
        JsonObject f = new JsonObject();
        f.addProperty("Format", value.contains("T") ? (value.endsWith("Z") ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss") : "yyyy-MM-dd");
        f.addProperty("Value", value);
        return f;
    }

    private static JsonObject position(String xml) {
        if (xml == null) return null;
        Map<String, String> f = leaves(xml);
        JsonObject p = new JsonObject();
        p.addProperty("Latitude", num(f.get("Latitude")));
        p.addProperty("Longitude", num(f.get("Longitude")));
        if (f.containsKey("CapturedOnUtc")) p.addProperty("CapturedOnUtc", f.get("CapturedOnUtc"));
        return p;
    }

    /** GET lists the day's attendance; PUT stores a SubmitAttendanceCommand (one per employee and day). */
    private Response attendance(Ctx c) {
        if (c.method.equals("GET")) {
            LocalDate from = date(c.q("Start")), to = date(c.q("End"));
            return json(Store.outAll(c.co.where("Attendance", o -> matches(o, "PayrollGroupId", c.q("Group"))
                    && matches(o, "EmployeeId", c.q("Employee")) && inRange(o, from, to))));
        }
        String breaks = section(c.body, "Breaks");
        String top = breaks == null ? c.body : c.body.replace(breaks, "");
        Map<String, String> f = leaves(top);
        LocalDate day = date(f.get("Day"));
        String employee = f.get("EmployeeId");
        if (day == null || employee == null) return Response.text(400, "EmployeeId and FormattedDay are required");
        JsonObject a = first(c.co.where("Attendance", o -> matches(o, "EmployeeId", employee) && str(o, "Day").equals(day.toString())));
        if (a == null) a = new JsonObject();
        a.addProperty("EmployeeId", employee);
        a.addProperty("PayrollGroupId", nz(f.get("PayrollGroupId")));
        setDay(a, day);
        for (String flag : new String[]{"Tardy", "ExcusedAbsence", "UnexcusedAbsence"}) a.addProperty(flag, "true".equalsIgnoreCase(f.get(flag)));
        // the command carries the whole day: what it leaves out (a deleted punch) is no longer there
        for (String field : new String[]{"FormattedShiftStart", "FormattedShiftEnd", "ShiftStartResourceToken", "ShiftEndResourceToken",
                "ShiftStartUserPosition", "ShiftEndUserPosition"}) a.remove(field);
        for (String[] t : new String[][]{{"FormattedShiftStart", "FormattedShiftStart"}, {"FormattedShiftEnd", "FormattedShiftEnd"}}) {
            if (f.get(t[0]) != null) a.add(t[1], formatted(f.get(t[0])));
        }
        if (f.get("StartResourceToken") != null) a.addProperty("ShiftStartResourceToken", f.get("StartResourceToken"));
        if (f.get("EndResourceToken") != null) a.addProperty("ShiftEndResourceToken", f.get("EndResourceToken"));
        if (section(top, "StartUserPosition") != null) a.add("ShiftStartUserPosition", position(section(top, "StartUserPosition")));
        if (section(top, "EndUserPosition") != null) a.add("ShiftEndUserPosition", position(section(top, "EndUserPosition")));
        JsonArray breakArray = new JsonArray();
        for (String dto : breaks == null ? List.<String>of() : all(breaks, "ShiftBreakDTO")) {
            Map<String, String> b = leaves(dto);
            JsonObject br = new JsonObject();
            br.addProperty("Label", nz(b.get("Label")));
            br.addProperty("Taken", "true".equalsIgnoreCase(b.get("Taken")));
            if (b.get("FormattedStart") != null) br.add("FormattedStart", formatted(b.get("FormattedStart")));
            if (b.get("FormattedEnd") != null) br.add("FormattedEnd", formatted(b.get("FormattedEnd")));
            if (b.get("StartResourceToken") != null) br.addProperty("StartResourceToken", b.get("StartResourceToken"));
            if (b.get("EndResourceToken") != null) br.addProperty("EndResourceToken", b.get("EndResourceToken"));
            if (section(dto, "StartUserPosition") != null) br.add("StartPosition", position(section(dto, "StartUserPosition")));
            if (section(dto, "EndUserPosition") != null) br.add("EndPosition", position(section(dto, "EndUserPosition")));
            breakArray.add(br);
        }
        a.add("Breaks", breakArray);
        a = c.co.put("Attendance", a);
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", str(a, "Id"));
        return json(answer);
    }

    // ---------------------------------------------------------------------------------------
    // Comments

    /** Day as "yyyy-MM-dd", FormattedDay likewise, DayDate as /Date(ms)/ of local midnight. */
    private static void setDay(JsonObject o, LocalDate day) {
        o.addProperty("Day", day.toString());
        if (o.has("FormattedDay") && o.get("FormattedDay").isJsonObject()) {
            o.add("FormattedDay", formatted(day.toString()));
        } else if (o.has("Text")) {
            o.addProperty("FormattedDay", day.toString());
        } else {
            o.add("FormattedDay", formatted(day.toString()));
        }
    }

    private static JsonObject commentOut(JsonObject comment) {
        JsonObject o = Store.out(comment);
        LocalDate day = LocalDate.parse(str(comment, "Day"));
        o.addProperty("Day", "/Date(" + day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/");
        o.addProperty("FormattedDay", day.toString());
        return o;
    }

    /** POST creates the employee's comment for the day (replacing one there), PUT /id edits, DELETE /id removes. */
    private Response comment(Ctx c) {
        String id = c.params.isEmpty() ? "" : c.params.get(0);
        if (!id.isEmpty()) {
            JsonObject comment = c.co.get("Comment", id);
            if (comment == null) return Response.text(404, "Unknown comment");
            if (c.method.equals("DELETE")) {
                c.co.remove("Comment", id);
            } else {
                comment.addProperty("Text", nz(leaves(c.body).get("Text")));
                c.co.put("Comment", comment);
            }
            return ok();
        }
        Map<String, String> f = leaves(c.body);
        if (f.get("Year") == null || f.get("EmployeeId") == null) return Response.text(400, "Date and EmployeeId are required");
        LocalDate day = LocalDate.of((int) num(f.get("Year")), (int) num(f.get("Month")), (int) num(f.get("Day")));
        JsonObject comment = first(c.co.where("Comment", o -> matches(o, "EmployeeId", f.get("EmployeeId"))
                && matches(o, "GroupId", f.get("PayrollGroupId")) && str(o, "Day").equals(day.toString())));
        if (comment == null) comment = new JsonObject();
        comment.addProperty("EmployeeId", f.get("EmployeeId"));
        comment.addProperty("GroupId", nz(f.get("PayrollGroupId")));
        comment.addProperty("Text", nz(f.get("Text")));
        setDay(comment, day);
        comment = c.co.put("Comment", comment);
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", str(comment, "Id"));
        return json(answer);
    }

    private Response comments(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        JsonArray answer = new JsonArray();
        for (JsonObject o : c.co.where("Comment", o -> matches(o, "GroupId", c.q("Group")) && inRange(o, from, to))) answer.add(commentOut(o));
        return json(answer);
    }

    /** PUT saves the item's comment for the day; DELETE ?Id removes it. */
    private Response equipmentComment(Ctx c) {
        if (c.method.equals("DELETE")) {
            return c.co.remove("EquipmentComment", c.q("Id")) == null ? Response.text(404, "Unknown comment") : ok();
        }
        Map<String, String> f = leaves(c.body);
        LocalDate day = date(f.get("Day"));
        if (day == null || f.get("EquipmentId") == null) return Response.text(400, "Day and EquipmentId are required");
        JsonObject comment = first(c.co.where("EquipmentComment", o -> matches(o, "EquipmentId", f.get("EquipmentId"))
                && matches(o, "GroupId", f.get("PayrollGroupId")) && str(o, "Day").equals(day.toString())));
        if (comment == null) comment = new JsonObject();
        comment.addProperty("EquipmentId", f.get("EquipmentId"));
        comment.addProperty("GroupId", nz(f.get("PayrollGroupId")));
        comment.addProperty("Text", nz(f.get("Text")));
        setDay(comment, day);
        comment = c.co.put("EquipmentComment", comment);
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", str(comment, "Id"));
        return json(answer);
    }

    private Response equipmentComments(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        return json(Store.outAll(c.co.where("EquipmentComment", o -> matches(o, "GroupId", c.q("Group")) && inRange(o, from, to))));
    }

    // ---------------------------------------------------------------------------------------
    // Approvals: approve, deny, promote and reclaim change the Status of the matching units

    private Response approval(Ctx c) {
        String[] segments = c.path.split("/");
        String action = segments[segments.length - 1].toLowerCase();
        // each action takes the units that are in the status it acts on: approve and deny the ready ones,
        // promote the unapproved ones, reclaim the approved ones
        int status, eligible;
        switch (action) {
            case "approve": status = STATUS_APPROVED; eligible = STATUS_READY; break;
            case "promote": status = STATUS_APPROVED; eligible = STATUS_UNAPPROVED; break;
            case "deny": status = STATUS_UNAPPROVED; eligible = STATUS_READY; break;
            case "reclaim": status = STATUS_READY; eligible = STATUS_APPROVED; break;
            default: return Response.text(404, "Unknown action " + action);
        }
        boolean equipment = equipmentPath(c);
        String family = equipment ? "EquipmentTime" : "Time";
        Map<String, String> f = c.body.isBlank() ? new TreeMap<>() : c.fields();
        String group = c.q("Group") != null ? c.q("Group") : f.get("PayrollGroupId") != null ? f.get("PayrollGroupId") : c.q("Id");
        LocalDate from = date(c.q("Start") != null ? c.q("Start") : f.get("Start"));
        LocalDate to = date(c.q("End") != null ? c.q("End") : f.get("End"));
        if (group == null || from == null || to == null) return Response.text(400, "Group and dates are required");
        String subject = equipment ? c.q("Equipment") : c.q("Employee");
        Map<String, String> coding = new TreeMap<>();
        for (String k : equipment ? EQUIPMENT_CODING : CODING) if (f.get(k) != null) coding.put(k, f.get(k));
        Predicate<JsonObject> hit = o -> matches(o, "PayrollGroupId", group) && matches(o, equipment ? "EquipmentId" : "EmployeeId", subject)
                && inRange(o, from, to) && int0(o, "Status") == eligible
                && coding.entrySet().stream().allMatch(e -> str(o, e.getKey()).equalsIgnoreCase(e.getValue()));
        List<String> subjects = new ArrayList<>();
        for (JsonObject u : c.co.where(family, hit)) {
            u.addProperty("Status", status);
            c.co.put(family, u);
            String who = str(u, equipment ? "EquipmentId" : "EmployeeId");
            if (!subjects.contains(who)) subjects.add(who);
        }
        String reason = c.q("reason") != null ? decode(c.q("reason")) : f.get("Reason") != null ? decode(f.get("Reason")) : "";
        for (String who : subjects) {
            JsonObject history = new JsonObject();
            history.addProperty(equipment ? "EquipmentId" : "EmployeeId", who);
            history.addProperty("PayrollGroupId", group);
            history.addProperty("Action", action);
            history.addProperty("Status", status);
            history.addProperty("Reason", reason);
            history.addProperty("UserId", str(c.session.user, "Id"));
            history.addProperty("UserName", str(c.session.user, "FirstName") + " " + str(c.session.user, "LastName"));
            history.add("StartDate", formatted(from.toString()));
            history.add("EndDate", formatted(to.toString()));
            history.addProperty("Day", LocalDate.now().toString());
            history.addProperty("CreatedOn", "/Date(" + System.currentTimeMillis() + ")/");
            // the form the app reads (ApprovalHistory.fromJson): who acted, at which level of the group's approval paths
            JsonObject payrollGroup = c.co.get("Group", group);
            int level = 0;
            if (payrollGroup != null && payrollGroup.has("ApprovalPaths"))
                for (JsonElement path : payrollGroup.getAsJsonArray("ApprovalPaths"))
                    if (matches(path.getAsJsonObject(), "UserId", str(c.session.user, "Id"))) level = int0(path.getAsJsonObject(), "Level");
            history.addProperty("ApprovedAt", level);
            history.addProperty("ApprovedByFirstName", str(c.session.user, "FirstName"));
            history.addProperty("ApprovedByLastName", str(c.session.user, "LastName"));
            history.addProperty("ApprovedByUserName", str(c.session.user, "UserName"));
            history.addProperty("GroupName", payrollGroup == null ? "" : str(payrollGroup, "Name"));
            history.add("ApprovedOn", history.get("CreatedOn"));
            c.co.put("ApprovalHistory", history);
        }
        return ok();
    }

    private Response approvalHistory(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        return json(Store.outAll(c.co.where("ApprovalHistory", o -> matches(o, "EmployeeId", c.q("Employee"))
                && !date(str(o.getAsJsonObject("EndDate"), "Value")).isBefore(from == null ? LocalDate.MIN : from)
                && !date(str(o.getAsJsonObject("StartDate"), "Value")).isAfter(to == null ? LocalDate.MAX : to))));
    }

    // ---------------------------------------------------------------------------------------
    // Signatures and time summaries

    /** Per pay type, certified class and union class: the employee's units over the range. */
    private JsonArray summaries(Company co, String employee, LocalDate from, LocalDate to) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject u : co.where("Time", o -> matches(o, "EmployeeId", employee) && inRange(o, from, to))) {
            String key = unitKey(u, new String[]{"PayTypeId", "CertifiedClassId", "UnionClassId"});
            JsonObject s = byKey.computeIfAbsent(key, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("Id", UUID.nameUUIDFromBytes((employee + from + to + k).getBytes(StandardCharsets.UTF_8)).toString());
                n.addProperty("IsArchived", false);
                n.addProperty("Version", co.version);
                n.addProperty("PayTypeId", str(u, "PayTypeId"));
                n.addProperty("CertifiedClassId", str(u, "CertifiedClassId"));
                n.addProperty("UnionClassId", str(u, "UnionClassId"));
                n.addProperty("UnitTotal", 0.0);
                return n;
            });
            s.addProperty("UnitTotal", dbl(s, "UnitTotal") + dbl(u, "Value"));
            s.addProperty("Units", dbl(s, "UnitTotal"));
        }
        JsonArray array = new JsonArray();
        byKey.values().forEach(array::add);
        return array;
    }

    private Response timeSummaries(Ctx c) {
        if (c.q("Employee") == null) return Response.text(400, "Employee is required");
        return json(summaries(c.co, c.q("Employee"), date(c.q("Start")), date(c.q("End"))));
    }

    private Response signatures(Ctx c) {
        LocalDate from = date(c.q("Start")), to = date(c.q("End"));
        return json(Store.outAll(c.co.where("Signature", o -> {
            LocalDate start = date(str(o, "StartDate")), end = date(str(o, "EndDate"));
            return (from == null || !end.isBefore(from)) && (to == null || !start.isAfter(to));
        })));
    }

    /** Stores the signature with its summaries and answers its new id as a bare JSON string. */
    private Response insertSignature(Ctx c) {
        JsonObject body = c.json();
        LocalDate start = date(str(body, "FormattedStartDate")), end = date(str(body, "FormattedEndDate"));
        if (str(body, "EmployeeId").isEmpty() || start == null || end == null) return Response.text(400, "EmployeeId and dates are required");
        JsonObject s = new JsonObject();
        for (String k : new String[]{"EmployeeId", "AgreementId", "CreatedOnUTC"}) s.addProperty(k, str(body, k));
        s.addProperty("DidConfirmAgreement", bool(body, "DidConfirmAgreement"));
        s.addProperty("DidConfirmTime", bool(body, "DidConfirmTime"));
        s.addProperty("ResourceToken", str(body, "SignatureResourceUploadToken"));
        s.addProperty("StartDate", start.toString());
        s.addProperty("EndDate", end.toString());
        s.add("FormattedStartDate", formatted(start.toString()));
        s.add("FormattedEndDate", formatted(end.toString()));
        s.addProperty("CreatedById", str(c.session.user, "Id"));
        JsonObject employee = c.co.get("Employee", str(body, "EmployeeId"));
        s.addProperty("Name", employee == null ? "" : str(employee, "FullName"));
        s.addProperty("Code", employee == null ? "" : str(employee, "Code"));
        s.addProperty("ConfirmationComments", "");
        JsonArray summaries = new JsonArray();
        if (body.has("TimeSummaries")) {
            for (JsonElement e : body.getAsJsonArray("TimeSummaries")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject sum = new JsonObject();
                sum.addProperty("Id", Store.newId());
                for (String k : new String[]{"PayTypeId", "CertifiedClassId", "UnionClassId"}) sum.addProperty(k, str(in, k));
                sum.addProperty("Units", dbl(in, "Units"));
                sum.addProperty("UnitTotal", dbl(in, "Units"));
                sum.addProperty("IsArchived", false);
                summaries.add(sum);
            }
        }
        s.add("TimeSummaries", summaries);
        s = c.co.put("Signature", s);
        return json(new JsonPrimitive(str(s, "Id")));
    }

    // ---------------------------------------------------------------------------------------
    // Resource tokens and files

    private Response token(Ctx c) {
        String token = Store.newId();
        store.resources.put(token, new Store.Resource());
        JsonObject answer = new JsonObject();
        answer.addProperty("Token", token);
        return json(answer);
    }

    /** Multipart upload: the first file part is kept under ?Token (or a new id, which is answered). */
    private Response upload(Ctx c) {
        String type = c.req.headers.get("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return Response.text(400, "A multipart body is required");
        byte[] body = c.req.body;
        byte[] boundary = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd < 0 ? body.length : headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                Store.Resource resource = new Store.Resource();
                resource.fileName = fileName.group(1);
                resource.data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher partType = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(headers);
                resource.contentType = guessType(resource, partType.find() ? partType.group(1).trim() : null);
                String token = c.q("Token") != null ? c.q("Token") : Store.newId();
                store.resources.put(token, resource);
                System.out.println("stand-in keeps file " + token + " " + resource.fileName + " (" + resource.contentType + ", " + resource.data.length + " bytes)");
                return c.q("Token") != null ? ok() : Response.text(200, token);
            }
            start = next;
        }
        return Response.text(400, "No file part");
    }

    private static String guessType(Store.Resource r, String declared) {
        byte[] d = r.data;
        if (d.length > 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 4 && d[0] == '%' && d[1] == 'P' && d[2] == 'D' && d[3] == 'F') return "application/pdf";
        return declared == null || declared.equals("null") ? "application/octet-stream" : declared;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Response download(Ctx c) {
        Store.Resource resource = c.q("Token") == null ? null : store.resources.get(c.q("Token"));
        if (resource == null || resource.data == null) return Response.text(404, "Unknown token");
        return Response.bytes(resource.contentType, resource.data);
    }

    // ---------------------------------------------------------------------------------------
    // Support tickets and push registration

    private Response supportTicket(Ctx c) {
        JsonObject ticket = c.json();
        if (str(ticket, "Description").trim().isEmpty()) return Response.text(400, "A description of the issue is required");
        // attachments are the tokens of files uploaded before the ticket (one string of JSON text from the library help)
        JsonElement ids = ticket.get("FileAttachmentIds");
        if (ids != null && ids.isJsonPrimitive()) ids = JsonParser.parseString(ids.getAsString());
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (!store.resources.containsKey(id.getAsString())) return Response.text(400, "Unknown attachment " + id.getAsString());
            }
            ticket.add("FileAttachmentIds", ids);
        }
        ticket.addProperty("UserId", str(c.session.user, "Id"));
        ticket.addProperty("SupportTicketCode", "T-" + (c.co.family("SupportTicket").size() + 1001));
        ticket = c.co.put("SupportTicket", ticket);
        JsonObject answer = new JsonObject();
        answer.addProperty("PhoneCallStatus", ticket.has("PhoneNumber") || ticket.has("CellPhoneNumber") ? 1 : 0);
        answer.addProperty("SupportTicketId", str(ticket, "Id"));
        answer.addProperty("SupportTicketCode", str(ticket, "SupportTicketCode"));
        answer.addProperty("SupportTicketResponseId", Store.newId());
        return json(answer);
    }

    /** Registration (POST …/register) stores the device token for the user; PUT …/unregister drops it. */
    private Response push(Ctx c) {
        Map<String, String> f = leaves(c.body);
        String token = f.get("Token");
        if (token == null) return Response.text(400, "Token is required");
        for (JsonObject r : c.co.where("PushRegistration", o -> str(o, "Token").equals(token))) c.co.remove("PushRegistration", str(r, "Id"));
        if (c.path.toLowerCase().endsWith("/register")) {
            JsonObject registration = new JsonObject();
            for (String k : new String[]{"App", "System", "Token", "Type"}) registration.addProperty(k, nz(f.get(k)));
            registration.addProperty("UserId", str(c.session.user, "Id"));
            c.co.put("PushRegistration", registration);
        }
        return ok();
    }

    /** A test push (POST …/send): kept as sent, for each registered receiver token; no push service is reached. */
    private Response pushSend(Ctx c) {
        Map<String, String> f = leaves(c.body);
        JsonObject sent = new JsonObject();
        for (String k : new String[]{"Title", "Body", "Type", "Key", "Token"}) sent.addProperty(k, nz(f.get(k)));
        sent.addProperty("UserId", str(c.session.user, "Id"));
        c.co.put("PushNotification", sent);
        return ok();
    }

    // ---------------------------------------------------------------------------------------
    // WebSocket: report and pay-stub generation, answered with a resource token

    String webSocketMessage(Request request, String text) {
        synchronized (store) {
            JsonObject reply = new JsonObject();
            JsonObject payload = new JsonObject();
            String type;
            try {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                type = str(message, "PayloadType");
                Store.Session session = session(request);
                if (session == null) throw new IllegalStateException("Session expired");
                JsonObject body = message.getAsJsonObject("Payload");
                Store.Resource resource = new Store.Resource();
                if (type.equals("GenerateLaborDetailRequest")) {
                    resource.contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    resource.data = Reports.laborDetail(session.company, body);
                } else if (type.equals("GenerateTimeSheetRequest") || type.equals("GeneratePayStubRequest")) {
                    resource.contentType = "application/pdf";
                    resource.data = type.equals("GeneratePayStubRequest") ? Reports.payStub(session.company, body)
                            : Reports.timeSheet(session.company, body);
                } else {
                    throw new IllegalArgumentException("Unknown request " + type);
                }
                String token = Store.newId();
                store.resources.put(token, resource);
                payload.addProperty("ResourceToken", token);
                reply.addProperty("PayloadType", type.replace("Request", "Response"));
            } catch (Exception e) {
                JsonArray errors = new JsonArray();
                errors.add(String.valueOf(e.getMessage()));
                payload.add("Errors", errors);
                reply.addProperty("PayloadType", "ErrorListDTO");
            }
            reply.addProperty("Payload", payload.toString());
            return reply.toString();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Small helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String key) {
        return num(str(o, key));
    }

    static int int0(JsonObject o, String key) {
        return (int) num(str(o, key));
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long num(String s, long fallback) {
        return s == null ? fallback : (long) num(s);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when the filter is absent, or the record's field equals it. */
    static boolean matches(JsonObject o, String field, String want) {
        return want == null || want.isEmpty() || str(o, field).equalsIgnoreCase(want);
    }

    static boolean inRange(JsonObject o, LocalDate from, LocalDate to) {
        LocalDate day = date(str(o, "Day"));
        return day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** Reads yyyy-MM-dd (with or without a time part) and MM-dd-yyyy; null if neither. */
    static LocalDate date(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
            if (s.matches("\\d{2}[-/]\\d{2}[-/]\\d{4}.*")) return LocalDate.parse(s.substring(0, 10).replace('/', '-'), DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        } catch (Exception ignored) {
            // not a date
        }
        return null;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    static String entities(String s) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
        m.appendTail(out);
        return out.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The inner text of the first element with this name, or null. */
    static String section(String xml, String name) {
        Matcher m = Pattern.compile("(?s)<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static List<String> all(String xml, String name) {
        List<String> list = new ArrayList<>();
        if (xml == null) return list;
        Matcher m = Pattern.compile("(?s)<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">").matcher(xml);
        while (m.find()) list.add(entities(m.group(1).trim()));
        return list;
    }

    /** Every leaf element (first occurrence wins), under canonical names. */
    static Map<String, String> leaves(String xml) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Matcher m = Pattern.compile("<(\\w+)(?:\\s[^>]*)?>([^<]*)</\\1>").matcher(xml);
        while (m.find()) map.putIfAbsent(ALIASES.getOrDefault(m.group(1), m.group(1)), entities(m.group(2).trim()));
        return map;
    }

    static Map<String, String> flat(JsonObject json) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) map.putIfAbsent(ALIASES.getOrDefault(e.getKey(), e.getKey()), e.getValue().getAsString());
            if (e.getValue().isJsonObject()) flat(e.getValue().getAsJsonObject()).forEach(map::putIfAbsent);
        }
        return map;
    }
}
