/*
 * Stand-in for the ordering API that the app calls (api/NetworkService), which can't be had here.
 * It answers on 127.0.0.1 only and does the real work in memory, from seed data of its own: users
 * with their roles and tokens, products, a cart per user, the branch budget, orders and their
 * statuses, delivery notes, receipts and their PDFs, and the images that product and profile names
 * point at. Start it alone with: mvn -q test-compile exec:java (see README.md).
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StubServer {

    public static final int PORT = 8765;
    public static final String PASSWORD = "secret123";

    static final String[] STATUS_NAMES = {"", "Waiting for purchase manager", "Waiting for manager",
            "Rejected by manager", "Approved by manager", "Rejected by purchase manager",
            "Approved by purchase manager", "Partly fulfilled", "Fulfilled", "Cancelled"};

    static class User {
        int id;
        String name, email, role, roleId, image;
    }

    static class Product {
        int id, stock;
        String name, description, usage, rate;
        List<String> images;
    }

    static class CartLine {
        int id, userId, productId, quantity;
    }

    static class Line {
        int id, productId, raised, fulfilled;
        String soldAt;
    }

    static class Order {
        int id, status, siteManagerId;
        Integer managerId, purchaseManagerId;
        String no, createdAt, updatedAt, managerApprovedAt, managerRejectedAt, purchaseManagerApprovedAt,
                purchaseManagerRejectedAt;
        List<Line> lines = new ArrayList<>();
        List<Receipt> receipts = new ArrayList<>();
    }

    static class Receipt {
        int id;
        Order order;
        String deliveryNoteNo, receiptNo, transportCost;
        boolean active;
        Map<Line, Integer> quantities = new LinkedHashMap<>();
    }

    private static StubServer running;

    private final Gson gson = new Gson();
    private final BigDecimal monthlyBudget = new BigDecimal("50000.00");
    private final List<User> users = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<CartLine> cart = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;

    /** Starts the server with fresh seed data, stopping one that this JVM started before. */
    public static synchronized void restart() throws IOException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new StubServer();
        running.seed();
        running.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        running.server.createContext("/", running::handle);
        running.server.start();
    }

    public static void main(String[] args) throws IOException {
        restart();
        System.out.println("Stub API on http://127.0.0.1:" + PORT + "/api/ (password of every user: " + PASSWORD + ")");
    }

    // ---- seed data ----

    private void seed() {
        user("Asha Rao", "admin@somved.example", "Super Admin", "1");
        user("Vikram Shah", "store@somved.example", "Admin", "2");
        User site = user("Ravi Kumar", "site@somved.example", "Site Manager", "3");
        user("Priya Nair", "purchase@somved.example", "Purchase Manager", "4");
        user("Meera Iyer", "manager@somved.example", "Manager", "5");
        String[] names = {"A4 Paper Ream", "Ball Pen Blue", "Printer Toner", "Stapler", "Whiteboard Marker",
                "File Folder", "Sticky Notes", "Desk Lamp", "Cleaning Liquid", "Floor Mop", "Hand Towel",
                "Tea Bags", "Sugar Pack", "Paper Cups", "Safety Gloves", "Helmet", "First Aid Kit",
                "Extension Board", "LED Bulb", "Batteries AA", "Scissors", "Glue Stick", "Calculator", "Notebook"};
        String[] rates = {"250.00", "10", null, "120.50", "35", "18.75", "45", "899", "150", "320", "60",
                "210", "48", "99.90", "75", "450", "650", "399", "120", "80", "55", "25", "499", "40"};
        for (int i = 0; i < names.length; i++) {
            Product p = new Product();
            p.id = i + 1;
            p.name = names[i];
            p.description = names[i] + " for the branch office";
            p.usage = "Office use";
            p.rate = rates[i];
            p.stock = i == 3 ? 5 : 100;
            p.images = i == 0 ? Arrays.asList("p1-a.png", "p1-b.png", "p1-c.png")
                    : i == 1 ? null : List.of("p" + p.id + ".png");
            products.add(p);
        }
        createOrder(site, 2, new int[][]{{1, 4}, {5, 10}});
        createOrder(site, 1, new int[][]{{2, 20}, {6, 8}});
        createOrder(site, 6, new int[][]{{1, 2}, {4, 8}, {7, 10}});
        Order partly = createOrder(site, 6, new int[][]{{8, 2}, {11, 10}});
        fulfil(partly, Map.of(partly.lines.get(0), 1, partly.lines.get(1), 4));
        fulfil(partly, Map.of(partly.lines.get(1), 2));
        partly.receipts.get(0).active = true;
        partly.receipts.get(0).transportCost = "150";
    }

    private User user(String name, String email, String role, String roleId) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.email = email;
        u.role = role;
        u.roleId = roleId;
        u.image = "u" + u.id + ".png";
        users.add(u);
        return u;
    }

    private Order createOrder(User by, int status, int[][] productQuantities) {
        Order o = new Order();
        o.id = orders.size() + 1;
        o.no = "SO-" + (1000 + o.id);
        o.status = status;
        o.siteManagerId = by.id;
        o.createdAt = o.updatedAt = now();
        for (int[] pq : productQuantities) {
            Line l = new Line();
            l.id = nextId++;
            l.productId = pq[0];
            l.raised = pq[1];
            l.soldAt = product(pq[0]).rate;
            o.lines.add(l);
        }
        orders.add(o);
        return o;
    }

    private Receipt fulfil(Order o, Map<Line, Integer> quantities) {
        Receipt r = new Receipt();
        r.id = nextId++;
        r.order = o;
        int n = orders.stream().mapToInt(x -> x.receipts.size()).sum() + 1;
        r.deliveryNoteNo = "DN-" + n;
        r.receiptNo = "RC-" + n;
        quantities.forEach((line, q) -> {
            if (q > 0) {
                line.fulfilled += q;
                product(line.productId).stock -= q;
                r.quantities.put(line, q);
            }
        });
        o.receipts.add(r);
        o.status = o.lines.stream().allMatch(l -> l.fulfilled == l.raised) ? 8 : 7;
        o.updatedAt = now();
        return r;
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, Map.of("error", "Not found"));
                return;
            }
            String call = path.substring("/api/".length());
            Map<String, List<String>> q = params(ex.getRequestURI().getRawQuery());
            if (call.equals("login")) {
                login(ex, params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                return;
            }
            User user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                send(ex, 401, Map.of("error", "Unauthenticated"));
                return;
            }
            if (call.startsWith("get-receipt-pdf/") || call.startsWith("get-delivery-note-pdf/")) {
                pdf(ex, call);
                return;
            }
            Object answer;
            switch (call) {
                case "list-products-for-sale": answer = listProducts(first(q, "lastProductId"), first(q, "searchKeyword")); break;
                case "add-product-to-cart": answer = addToCart(user, first(q, "product_id"), first(q, "quantity")); break;
                case "delete-product-from-cart": answer = deleteFromCart(user, first(q, "cartItemId")); break;
                case "view-cart": answer = viewCart(user); break;
                case "create-order": answer = createOrder(user); break;
                case "get-branch-info": answer = Map.of("success", Map.of("budget", remaining().toPlainString())); break;
                case "list-statuses": answer = listStatuses(); break;
                case "view-orders": answer = viewOrders(first(q, "status_id")); break;
                case "view-order-details": answer = orderDetails(first(q, "salesOrderId")); break;
                case "manager-submits-order": answer = decide(user, "5", first(q, "salesOrderId"), first(q, "approveFlag")); break;
                case "purchase-manager-submits-order": answer = decide(user, "4", first(q, "salesOrderId"), first(q, "approveFlag")); break;
                case "fulfil-indent": answer = fulfilIndent(user, q); break;
                case "activate-receipt": answer = activateReceipt(user, first(q, "sales_receipt_id"), first(q, "transport_cost")); break;
                default:
                    send(ex, 404, Map.of("error", "Not found"));
                    return;
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            send(ex, 500, Map.of("error", String.valueOf(e)));
        }
    }

    private void login(HttpExchange ex, Map<String, List<String>> form) throws IOException {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(String.valueOf(first(form, "email"))) && PASSWORD.equals(first(form, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put("Bearer " + token, u);
                send(ex, 200, Map.of("success", Map.of("token", token, "name", u.name, "role", u.role,
                        "role_id", u.roleId, "profile_image", u.image)));
                return;
            }
        }
        send(ex, 200, Map.of("error", "Wrong e-mail or password"));
    }

    private Object listProducts(String lastProductId, String keyword) {
        int after = lastProductId == null ? 0 : Integer.parseInt(lastProductId);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Product p : products) {
            if (p.id > after && page.size() < 10
                    && (keyword == null || p.name.toLowerCase().contains(keyword.toLowerCase()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(p.id));
                m.put("name", p.name);
                m.put("description", p.description);
                m.put("usage", p.usage);
                m.put("rate", p.rate);
                m.put("images", p.images == null ? null : gson.toJson(p.images));
                page.add(m);
            }
        }
        // Like the other calls, a page with nothing in it is answered with an error and no list.
        return page.isEmpty() ? Map.of("error", "No products found") : Map.of("success", page);
    }

    private Object addToCart(User user, String productId, String quantity) {
        Product p = productId == null ? null : product(Integer.parseInt(productId));
        int q = parseInt(quantity);
        if (p == null) {
            return Map.of("error", "No such product");
        }
        if (q < 1) {
            return Map.of("error", "Quantity must be at least 1");
        }
        CartLine line = cart.stream().filter(c -> c.userId == user.id && c.productId == p.id).findFirst().orElse(null);
        if (line == null) {
            line = new CartLine();
            line.id = nextId++;
            line.userId = user.id;
            line.productId = p.id;
            cart.add(line);
        }
        line.quantity = q;
        return Map.of("success", p.name + " added to cart");
    }

    private Object deleteFromCart(User user, String cartItemId) {
        int id = parseInt(cartItemId);
        boolean removed = cart.removeIf(c -> c.userId == user.id && c.id == id);
        return removed ? Map.of("success", "Product removed from cart") : Map.of("error", "No such cart item");
    }

    private Object viewCart(User user) {
        List<Map<String, Object>> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        boolean unpriced = false;
        for (CartLine c : userCart(user)) {
            Product p = product(c.productId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cartItemId", String.valueOf(c.id));
            m.put("product_id", String.valueOf(p.id));
            m.put("name", p.name);
            m.put("description", p.description);
            m.put("images", p.images == null ? null : gson.toJson(p.images));
            m.put("quantity", String.valueOf(c.quantity));
            m.put("basePrice", p.rate);
            if (p.rate == null) {
                unpriced = true;
            } else {
                BigDecimal price = new BigDecimal(p.rate).multiply(BigDecimal.valueOf(c.quantity));
                m.put("price", price.toPlainString());
                total = total.add(price);
            }
            lines.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cart", lines);
        answer.put("total", total.toPlainString());
        answer.put("budgetRemainingAfterPurchase", remaining().subtract(total).toPlainString());
        answer.put("warning", unpriced ? "Products without a price are not counted in the total" : "");
        return answer;
    }

    private Object createOrder(User user) {
        List<CartLine> lines = userCart(user);
        if (lines.isEmpty()) {
            return Map.of("error", "Your cart is empty");
        }
        if (lines.stream().anyMatch(c -> product(c.productId).rate == null)) {
            return Map.of("error", "Remove the products without a price to place the order");
        }
        int[][] pq = lines.stream().map(c -> new int[]{c.productId, c.quantity}).toArray(int[][]::new);
        Order o = createOrder(user, 1, pq);
        cart.removeAll(lines);
        if (remaining().signum() < 0) {
            o.status = 2;
            return Map.of("warning", "Order " + o.no + " exceeds the budget and waits for your manager's approval");
        }
        return Map.of("success", "Order " + o.no + " placed");
    }

    private Object listStatuses() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i < STATUS_NAMES.length; i++) {
            list.add(Map.of("id", String.valueOf(i), "status", STATUS_NAMES[i]));
        }
        return Map.of("success", list);
    }

    private Object viewOrders(String statusId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (statusId == null || statusId.equals("all") || statusId.equals(String.valueOf(o.status))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(o.id));
                m.put("sales_order", o.no);
                m.put("status", String.valueOf(o.status));
                m.put("created_at", o.createdAt);
                m.put("branchName", "Pune Branch");
                m.put("branchMonthlyBudgetRemaining", remaining().toPlainString());
                m.put("total_indent_raised", total(o).toPlainString());
                list.add(m);
            }
        }
        return Map.of("success", list);
    }

    private Object orderDetails(String salesOrderId) {
        Order o = order(salesOrderId);
        if (o == null) {
            return Map.of("error", "No such order");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("salesOrderId", String.valueOf(o.id));
        d.put("salesOrderNo", o.no);
        d.put("status", String.valueOf(o.status));
        d.put("createdAt", o.createdAt);
        d.put("updatedAt", o.updatedAt);
        d.put("managerApprovedAt", o.managerApprovedAt);
        d.put("managerRejectedAt", o.managerRejectedAt);
        d.put("purchaseManagerApprovedAt", o.purchaseManagerApprovedAt);
        d.put("purchaseManagerRejectedAt", o.purchaseManagerRejectedAt);
        d.put("companyDetails", Map.of("name", "Sellelin Retail Pvt Ltd"));
        d.put("branchDetails", Map.of("name", "Pune Branch"));
        d.put("siteManagerDetails", Map.of("name", users.get(o.siteManagerId - 1).name));
        d.put("managerDetails", o.managerId == null ? null : Map.of("name", users.get(o.managerId - 1).name));
        d.put("purchaseManagerDetails", o.purchaseManagerId == null ? null : Map.of("name", users.get(o.purchaseManagerId - 1).name));
        Map<String, Object> master = new LinkedHashMap<>();
        master.put("id", String.valueOf(o.id));
        master.put("sales_order", o.no);
        master.put("status", String.valueOf(o.status));
        master.put("created_at", o.createdAt);
        master.put("updated_at", o.updatedAt);
        d.put("salesOrderWithMasterDetails", master);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Line l : o.lines) {
            Product p = product(l.productId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(l.id));
            m.put("productSalesOrderDetailsId", String.valueOf(l.id));
            m.put("product_id", String.valueOf(p.id));
            m.put("name", p.name);
            m.put("description", p.description);
            m.put("sold_at", l.soldAt);
            m.put("indent_raised", String.valueOf(l.raised));
            m.put("indent_fulfilled", String.valueOf(l.fulfilled));
            m.put("indent_pending", String.valueOf(l.raised - l.fulfilled));
            m.put("in_stock", String.valueOf(p.stock));
            lines.add(m);
        }
        d.put("salesOrderWithDetails", lines);
        List<Map<String, String>> receipts = new ArrayList<>();
        List<Map<String, String>> notes = new ArrayList<>();
        for (Receipt r : o.receipts) {
            if (r.active) {
                receipts.add(Map.of("receipt_no", r.receiptNo, "salesReceiptId", String.valueOf(r.id)));
            }
            notes.add(Map.of("delivery_note_no", r.deliveryNoteNo, "salesReceiptId", String.valueOf(r.id),
                    "activate_receipt", r.active ? "yes" : "no"));
        }
        d.put("receipts", receipts);
        d.put("delivery_notes", notes);
        return Map.of("success", d);
    }

    /** Manager (role 5) at status 2, purchase manager (role 4) at status 1 or 4. */
    private Object decide(User user, String roleId, String salesOrderId, String approveFlag) {
        Order o = order(salesOrderId);
        if (!user.roleId.equals(roleId)) {
            return Map.of("error", "Your role can't decide on this order");
        }
        boolean manager = roleId.equals("5");
        if (o == null || (manager ? o.status != 2 : o.status != 1 && o.status != 4)) {
            return Map.of("error", "This order is not waiting for your decision");
        }
        boolean approve = Boolean.parseBoolean(approveFlag);
        String at = now();
        if (manager) {
            o.managerId = user.id;
            o.status = approve ? 4 : 3;
            if (approve) o.managerApprovedAt = at; else o.managerRejectedAt = at;
        } else {
            o.purchaseManagerId = user.id;
            o.status = approve ? 6 : 5;
            if (approve) o.purchaseManagerApprovedAt = at; else o.purchaseManagerRejectedAt = at;
        }
        o.updatedAt = at;
        return Map.of("success", "Order " + o.no + (approve ? " approved" : " rejected"));
    }

    private Object fulfilIndent(User user, Map<String, List<String>> q) {
        Order o = order(first(q, "salesOrderId"));
        if (!user.roleId.equals("1") && !user.roleId.equals("2")) {
            return Map.of("error", "Only administrators fulfil orders");
        }
        if (o == null || (o.status != 6 && o.status != 7)) {
            return Map.of("error", "This order can't be fulfilled now");
        }
        List<String> lineIds = q.getOrDefault("salesOrderDetailsProductIds[]", List.of());
        List<String> quantities = q.getOrDefault("indentFulfils[]", List.of());
        Map<Line, Integer> take = new LinkedHashMap<>();
        for (int i = 0; i < lineIds.size() && i < quantities.size(); i++) {
            String id = lineIds.get(i);
            Line line = o.lines.stream().filter(l -> String.valueOf(l.id).equals(id)).findFirst().orElse(null);
            int n = parseInt(quantities.get(i));
            if (line == null || n < 0) {
                return Map.of("error", "Wrong quantity or product line");
            }
            Product p = product(line.productId);
            if (n > line.raised - line.fulfilled) {
                return Map.of("error", "Quantity of " + p.name + " is more than pending");
            }
            if (n > p.stock) {
                return Map.of("error", p.name + " is out of stock");
            }
            take.put(line, n);
        }
        if (take.values().stream().allMatch(n -> n == 0)) {
            return Map.of("error", "Enter a quantity to fulfil");
        }
        Receipt r = fulfil(o, take);
        return Map.of("success", "Delivery note " + r.deliveryNoteNo + " generated");
    }

    private Object activateReceipt(User user, String receiptId, String transportCost) {
        if (!user.roleId.equals("1") && !user.roleId.equals("2")) {
            return Map.of("error", "Only administrators generate receipts");
        }
        Receipt r = receipt(receiptId);
        if (r == null || r.active) {
            return Map.of("error", "This delivery note has its receipt already");
        }
        try {
            BigDecimal cost = new BigDecimal(String.valueOf(transportCost).trim());
            if (cost.signum() < 0) {
                return Map.of("error", "Enter a transport cost");
            }
            r.transportCost = cost.toPlainString();
        } catch (NumberFormatException e) {
            return Map.of("error", "Enter a transport cost");
        }
        r.active = true;
        return Map.of("success", "Receipt " + r.receiptNo + " generated");
    }

    // ---- files ----

    private void pdf(HttpExchange ex, String call) throws IOException {
        boolean isReceipt = call.startsWith("get-receipt-pdf/");
        Receipt r = receipt(call.substring(call.indexOf('/') + 1));
        if (r == null || (isReceipt && !r.active)) {
            send(ex, 404, Map.of("error", "Not found"));
            return;
        }
        List<String> text = new ArrayList<>();
        text.add((isReceipt ? "Receipt " + r.receiptNo : "Delivery note " + r.deliveryNoteNo) + " - " + r.order.no);
        text.add("Pune Branch, Sellelin Retail Pvt Ltd");
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<Line, Integer> e : r.quantities.entrySet()) {
            Product p = product(e.getKey().productId);
            BigDecimal amount = new BigDecimal(e.getKey().soldAt).multiply(BigDecimal.valueOf(e.getValue()));
            sum = sum.add(amount);
            text.add(p.name + ": " + e.getValue() + (isReceipt ? " x " + e.getKey().soldAt + " = " + amount.toPlainString() : ""));
        }
        if (isReceipt) {
            text.add("Transport cost: " + r.transportCost);
            text.add("Total: " + sum.add(new BigDecimal(r.transportCost)).toPlainString());
        }
        send(ex, 200, "application/pdf", pdfOf(text));
    }

    /** A one-page PDF with a line of text for each entry. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Product and profile images: a small square in a colour of the name's own. */
    private void image(HttpExchange ex, String name) throws IOException {
        boolean known = users.stream().anyMatch(u -> u.image.equals(name))
                || products.stream().anyMatch(p -> p.images != null && p.images.contains(name));
        if (!known) {
            send(ex, 404, Map.of("error", "Not found"));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---- helpers ----

    private void send(HttpExchange ex, int code, Object answer) throws IOException {
        send(ex, code, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> params(String raw) {
        Map<String, List<String>> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private Product product(int id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private Order order(String id) {
        return orders.stream().filter(o -> String.valueOf(o.id).equals(id)).findFirst().orElse(null);
    }

    private Receipt receipt(String id) {
        return orders.stream().flatMap(o -> o.receipts.stream())
                .filter(r -> String.valueOf(r.id).equals(id)).findFirst().orElse(null);
    }

    private List<CartLine> userCart(User user) {
        List<CartLine> lines = new ArrayList<>();
        for (CartLine c : cart) {
            if (c.userId == user.id) {
                lines.add(c);
            }
        }
        return lines;
    }

    private BigDecimal total(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : o.lines) {
            sum = sum.add(new BigDecimal(l.soldAt).multiply(BigDecimal.valueOf(l.raised)));
        }
        return sum;
    }

    /** The month's budget less every order that is not refused or cancelled. */
    private BigDecimal remaining() {
        BigDecimal left = monthlyBudget;
        for (Order o : orders) {
            if (o.status != 3 && o.status != 5 && o.status != 9) {
                left = left.subtract(total(o));
            }
        }
        return left;
    }
}
