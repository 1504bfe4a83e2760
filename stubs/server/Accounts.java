// Stands in for the account part of the app's REST server: sign-in and registration (stand-in), account data, clipboard list, basket, orders and marketing codes.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.Catalog.Offer;
import server.ZallavanServer.ApiError;
import server.ZallavanServer.Req;

final class Accounts {

	static final Object NO_CONTENT = new Object();
	private static final String[] ADDRESS = {"FirstName", "Surname", "StreetAndNumber", "PostalCode", "Town", "Country", "Phone"};
	private static final String FORMAT = "The format of the request data was incorrect.";

	/** A body sent as it is, e.g. a quoted session id. */
	static final class Raw {
		final String text;

		Raw(String text) {
			this.text = text;
		}
	}

	static final class Account {
		long id;
		String email;
		final Map<String, Object> address = new LinkedHashMap<>();
		boolean hasPassword, marketingConsent;
		final Set<Long> list = new LinkedHashSet<>();
		final List<Order> orders = new ArrayList<>();
		int bonus;
	}

	static final class Order {
		String id, created, method;
		Offer offer;
		int quantity, state, paymentType, points;
		double deliveryCost;
	}

	private final Catalog catalog;
	private final Map<String, Account> byCredential = new HashMap<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final List<Order> guestOrders = new ArrayList<>();
	private final Set<String> usedCodes = new HashSet<>();
	private long nextAccount = 1, nextOrder = 1;

	Accounts(Catalog catalog) {
		this.catalog = catalog;
	}

	synchronized void completeOrders() {
		for (Account a : byCredential.values()) {
			a.orders.forEach(o -> o.state = 50);
		}
		guestOrders.forEach(o -> o.state = 50);
	}

	synchronized Object handle(Req r) {
		String key = String.join("/", r.path);
		if (r.path.size() == 3 && key.startsWith("account/orders/")) {
			key = "account/orders";
		}
		switch (r.method + " " + key) {
			case "POST account/login":
				return login(r, "zallavan", "Invalid user e-mail and/or password.", null);
			case "POST account/login/allegro":
				return login(r, "allegro", "Allegro: Invalid user e-mail and/or password.", "Not linked Allegro account.");
			case "POST account/login/facebook":
				return login(r, "facebook", null, "Not linked Facebook account.");
			case "POST account/login/google":
				return login(r, "google", null, "Not linked Google account.");
			case "POST account/register":
				return register(r);
			case "POST account/register/data/allegro", "POST account/register/data/facebook", "POST account/register/data/google":
				return registerData(r, r.path.get(3));
			case "POST account/register/allegro", "POST account/register/facebook", "POST account/register/google":
				return registerExternal(r, r.path.get(2));
			case "POST account/password/change":
				session(r).hasPassword = true;
				return NO_CONTENT;
			case "POST account/password/reset": {
				String email = r.string().trim();
				if (byCredential.values().stream().noneMatch(a -> a.email.equalsIgnoreCase(email))) {
					throw new ApiError(404, "Email not found.");
				}
				return NO_CONTENT;
			}
			case "GET account/data":
				return accountJson(session(r), r.base);
			case "GET account/data/aboutMe": {
				Account a = session(r);
				Object first = a.address.get("FirstName");
				return Json.obj("FirstName", first == null ? "" : first, "Gender", 0, "DateOfBirth", null, "Avatar", avatar(a, r.base));
			}
			case "GET account/data/consents":
				return Json.obj("MarketingPurposesConsent", session(r).marketingConsent);
			case "POST account/data/consents": {
				Account a = session(r);
				Object v = Catalog.m(r.json()).get("MarketingPurposesConsent");
				if (!(v instanceof Boolean)) {
					throw new ApiError(400, FORMAT);
				}
				a.marketingConsent = (Boolean) v;
				return Json.obj("MarketingPurposesConsent", a.marketingConsent);
			}
			case "POST account/data/shipping": {
				Account a = session(r);
				setAddress(a, Catalog.m(r.json()));
				return address(a);
			}
			case "GET account/points":
				return points(session(r));
			case "GET account/orders":
				return orders(session(r), r);
			case "GET lists/mobile":
				return session(r).list.stream().map(id -> catalog.products.get(id)).filter(p -> p != null)
						.map(p -> catalog.productJson(p, r.base)).toList();
			case "PUT lists/mobile", "DELETE lists/mobile": {
				Account a = session(r);
				for (Object id : Catalog.l(r.json())) {
					if (!(id instanceof Number)) {
						throw new ApiError(400, FORMAT);
					}
					long pid = ((Number) id).longValue();
					if (r.method.equals("DELETE")) {
						a.list.remove(pid);
					} else if (catalog.products.containsKey(pid)) {
						a.list.add(pid);
					}
				}
				return NO_CONTENT;
			}
			case "POST basket/summary":
				return summary(r);
			case "POST basket/order":
				return order(r);
			case "GET basket/personalReceptionPoints": {
				Offer o = offer(r.q("offerId"));
				quantity(r.q("quantity"));
				return o.shop.methods.stream().anyMatch(d -> Catalog.n(d.get("DeliveryType")).intValue() == 1)
						? o.shop.branches.stream().map(this::pickupBranch).toList() : new ArrayList<>();
			}
			case "GET basket/personalReceptionPoint": {
				Offer o = offer(r.q("offerId"));
				quantity(r.q("quantity"));
				return pickupBranch(branch(o, r.q("pointId")));
			}
			case "GET basket/PointsOfReception": {
				int provider = r.intQ("providerId", -1);
				boolean payment = r.boolQ("paymentAvailableOnly");
				return Catalog.maps(catalog.misc.get("PointsOfReception")).stream()
						.filter(p -> Catalog.n(p.get("Provider")).intValue() == provider && (!payment || Boolean.TRUE.equals(p.get("Payment"))))
						.map(p -> Json.obj("Id", p.get("Id"), "Name", p.get("Name"), "Street", p.get("Street"), "BuildingNumber",
								p.get("BuildingNumber"), "Town", p.get("Town"), "Longitude", p.get("Longitude"), "Latitude", p.get("Latitude")))
						.toList();
			}
			case "GET marketingCodes/currentEvent": {
				Map<String, Object> e = event();
				return Json.obj("Id", e.get("Id"), "Description", e.get("Description"), "StartDate", e.get("StartDate"), "EndDate", e.get("EndDate"));
			}
			case "POST marketingCodes/currentEvent": {
				Account a = session(r);
				Map<String, Object> body = Catalog.m(r.json());
				String code = Catalog.s(body.get("Code"));
				if (!(body.get("EventId") instanceof Number) || code == null || code.isBlank()) {
					throw new ApiError(400, FORMAT);
				}
				if (((Number) body.get("EventId")).intValue() != Catalog.n(event().get("Id")).intValue()) {
					throw new ApiError(404, "Event not exists.");
				}
				if (!usedCodes.add(code.trim().toUpperCase())) {
					throw new ApiError(409, "This code has already been used.");
				}
				a.bonus += Catalog.n(event().get("Points")).intValue();
				return NO_CONTENT;
			}
			default:
				throw Catalog.notFound();
		}
	}

	/** The event runs from the first day of this month to the end of the next one. */
	private Map<String, Object> event() {
		Map<String, Object> e = new LinkedHashMap<>(Catalog.m(catalog.misc.get("Event")));
		LocalDate start = LocalDate.now().withDayOfMonth(1);
		e.put("StartDate", start.atStartOfDay().toString() + ":00");
		e.put("EndDate", start.plusMonths(2).minusDays(1).atTime(23, 59, 59).toString());
		return e;
	}

	// ---- sign-in ----

	private Account session(Req r) {
		Account a = r.session == null ? null : sessions.get(r.session);
		if (a == null) {
			throw new ApiError(403, "SessionIdExpired");
		}
		return a;
	}

	private Raw open(Account a) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, a);
		return new Raw("\"" + id + "\"");
	}

	private static boolean wellFormedBlob(String s) {
		return s.replaceAll("\\\\n|\\s", "").matches("[A-Za-z0-9+/]{16,}={0,2}");
	}

	private Account newAccount(String email) {
		Account a = new Account();
		a.id = nextAccount++;
		a.email = email != null ? email : "kullanici" + a.id + "@ucuzu.example";
		return a;
	}

	private Raw login(Req r, String provider, String invalid, String notLinked) {
		String credential = r.string();
		if (credential.isEmpty() || (invalid != null && !wellFormedBlob(credential))) {
			throw new ApiError(404, invalid != null ? invalid : notLinked);
		}
		Account a = byCredential.get(provider + ":" + credential);
		if (a == null) {
			if (notLinked != null) {
				throw new ApiError(404, notLinked);
			}
			a = newAccount(null);
			a.hasPassword = true;
			byCredential.put(provider + ":" + credential, a);
		}
		return open(a);
	}

	/** A registration's body, which must give the personal data consent. */
	private static Map<String, Object> consented(Req r) {
		Map<String, Object> body = Catalog.m(r.json());
		if (!Boolean.TRUE.equals(body.get("PersonalDataProcessingConsent"))) {
			throw new ApiError(400, "PersonalDataProcessingConsent is required.");
		}
		return body;
	}

	/** Keeps a new account under its credential with the registration's consent and address, and opens its session. */
	private Raw keep(Account a, Map<String, Object> body, String credential) {
		a.marketingConsent = Boolean.TRUE.equals(body.get("MarketingPurposesConsent"));
		setAddress(a, body);
		byCredential.put(credential, a);
		return open(a);
	}

	private Raw register(Req r) {
		Map<String, Object> body = consented(r);
		String blob = Catalog.s(body.get("EncryptedLoginData"));
		if (blob == null || !wellFormedBlob(blob)) {
			throw new ApiError(400, "Membership: Invalid User Data.");
		}
		if (byCredential.containsKey("zallavan:" + blob)) {
			throw new ApiError(409, "Email already exists.");
		}
		Account a = newAccount(null);
		a.hasPassword = true;
		return keep(a, body, "zallavan:" + blob);
	}

	private Map<String, Object> registerData(Req r, String provider) {
		String credential = r.string();
		if (credential.isEmpty()) {
			throw new ApiError(400, "Membership: Invalid User Data.");
		}
		String tag = Integer.toHexString(credential.hashCode() & 0x7fffffff);
		return Json.obj("Email", provider + "." + tag + "@ucuzu.example", "FirstName", null, "Surname", null,
				"PersonalDataProcessingConsent", false, "MarketingPurposesConsent", false);
	}

	private Raw registerExternal(Req r, String provider) {
		Map<String, Object> body = consented(r);
		String email = Catalog.s(body.get("Email"));
		String credential = Catalog.s(body.get("SessionHandle"));
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || credential == null || credential.isBlank()) {
			throw new ApiError(400, "Membership: Invalid User Data.");
		}
		if (byCredential.values().stream().anyMatch(a -> a.email.equalsIgnoreCase(email))) {
			throw new ApiError(409, "Email already exists.");
		}
		return keep(newAccount(email), body, provider + ":" + credential);
	}

	// ---- account ----

	private static String avatar(Account a, String base) {
		return base + "img/avatar/" + a.id + "/1.png";
	}

	private static void setAddress(Account a, Map<String, Object> body) {
		for (String f : ADDRESS) {
			a.address.put(f, body.get(f));
		}
	}

	private static Map<String, Object> address(Account a) {
		return new LinkedHashMap<>(a.address);
	}

	private Map<String, Object> accountJson(Account a, String base) {
		Map<String, Object> j = Json.obj("Email", a.email);
		j.putAll(address(a));
		j.putAll(Json.obj("Gender", 0, "DateOfBirth", null, "Avatar", avatar(a, base), "HasPassword", a.hasPassword));
		return j;
	}

	private Map<String, Object> points(Account a) {
		int waiting = 0, active = a.bonus;
		for (Order o : a.orders) {
			if (o.state == 50) {
				active += o.points;
			} else if (o.state < 50) {
				waiting += o.points;
			}
		}
		return Json.obj("Active", active, "Waiting", waiting, "Used", 0);
	}

	private List<Object> items(Order o, String base) {
		return List.of(Json.obj("OfferName", o.offer.name, "OfferImage", Catalog.image(base, "p", o.offer.product.id, 1, true),
				"Quantity", o.quantity, "Price", o.offer.price));
	}

	private double total(Order o) {
		return Math.round((o.offer.price * o.quantity + o.deliveryCost) * 100) / 100.0;
	}

	private Object orders(Account a, Req r) {
		if (r.path.size() == 3) {
			Order o = a.orders.stream().filter(x -> x.id.equals(r.path.get(2))).findFirst()
					.orElseThrow(() -> new ApiError(404, "Order not exists."));
			Map<String, Object> shop = Json.obj("Id", o.offer.shop.id, "Name", o.offer.shop.name, "LogoUrl", Catalog.logo(o.offer.shop, r.base),
					"Email", o.offer.shop.raw.get("Email"), "Phone", o.offer.shop.raw.get("Phone"));
			return Json.obj("CreatedDate", o.created, "OrderId", o.id, "OrderState", o.state, "TotalPrice", total(o),
					"DeliveryCost", o.deliveryCost, "PaymentType", o.paymentType, "ItemsCount", o.quantity, "PointsForTransaction", o.points,
					"SubOrders", List.of(Json.obj("Id", o.id + "-1", "DeliveryCost", o.deliveryCost, "DeliveryMethod", o.method,
							"OrderState", o.state, "Items", items(o, r.base), "AccountOrderShopInfo", shop)));
		}
		int state = r.intQ("state", 0);
		List<Order> list = a.orders.stream().filter(o -> state == 1 ? o.state < 50 : state != 2 || o.state >= 50)
				.sorted(Comparator.comparing((Order o) -> o.created).thenComparing(o -> o.id).reversed()).toList();
		return Catalog.page(list, r).stream().map(o -> Json.obj("OrderId", o.id, "CreatedDate", o.created, "TotalPrice", total(o),
				"OrderState", o.state, "Items", items(o, r.base))).toList();
	}

	// ---- basket ----

	private Offer offer(String id) {
		Offer o = null;
		try {
			o = catalog.offers.get(Long.valueOf(id.trim()));
		} catch (RuntimeException e) {
			// an unreadable id is an unknown offer
		}
		if (o == null || !o.basket) {
			throw new ApiError(404, "Offer (id: " + id + ") is unavailable or not exists.");
		}
		return o;
	}

	private static int quantity(Object q) {
		try {
			int n = q instanceof Number ? ((Number) q).intValue() : Integer.parseInt(String.valueOf(q).trim());
			if (n >= 1 && n <= 999) {
				return n;
			}
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new ApiError(400, FORMAT);
	}

	/** One parcel per five items: delivery prices count parcels; a reception point has one price, whatever the quantity. */
	private static double perParcel(Object price, int quantity) {
		return Math.round(Catalog.n(price).doubleValue() * ((quantity + 4) / 5) * 100) / 100.0;
	}

	private Map<String, Object> pickupBranch(Map<String, Object> b) {
		Map<String, Object> j = catalog.branchJson(b);
		j.put("ReceptionCost", Catalog.n(b.get("ReceptionCost")).doubleValue());
		return j;
	}

	private static Map<String, Object> branch(Offer o, Object pointId) {
		return o.shop.branches.stream().filter(b -> String.valueOf(b.get("Id")).equals(String.valueOf(pointId))).findFirst()
				.orElseThrow(() -> new ApiError(400, "Point of personal reception (id: " + pointId
						+ ") is unavailable or doesn't exist for this delivery method."));
	}

	private Map.Entry<Offer, Integer> single(Object offers) {
		Map<String, Object> m = Catalog.m(offers);
		if (!(offers instanceof Map) || m.size() != 1) {
			throw new ApiError(400, "You must pass exactly one identifier with quantity.");
		}
		Map.Entry<String, Object> e = m.entrySet().iterator().next();
		return Map.entry(offer(e.getKey()), quantity(e.getValue()));
	}

	private Map<String, Object> summary(Req r) {
		Account a = r.session == null ? null : session(r);
		Map.Entry<Offer, Integer> item = single(r.json());
		Offer o = item.getKey();
		int qty = item.getValue();
		List<Object> methods = new ArrayList<>();
		for (Map<String, Object> d : o.shop.methods) {
			Map<String, Object> j = new LinkedHashMap<>(d);
			j.put("Price", perParcel(d.get("Price"), qty));
			methods.add(j);
		}
		return Json.obj("BasketOffer", Json.obj("OfferName", o.name, "Price", o.price, "ShopId", o.shop.id, "ShopName", o.shop.name,
				"ProductId", o.product.id, "OfferDescription", Catalog.s(o.product.raw.get("Description")).replaceAll("<[^>]*>", ""),
				"OfferImage", Catalog.image(r.base, "p", o.product.id, 1, true), "Availability", o.av,
				"ShopRegulationUrl", r.base + "rules/" + o.shop.id),
				"PointsForTransaction", o.points * qty, "ShippingData", a == null ? null : address(a), "DeliveryMethods", methods);
	}

	private static boolean blank(Object v) {
		return v == null || v.toString().isBlank();
	}

	private Object order(Req r) {
		Account a = r.session == null ? null : session(r);
		Object parsed = r.json();
		if (!(parsed instanceof Map)) {
			throw new ApiError(400, FORMAT);
		}
		Map<String, Object> body = Catalog.m(parsed);
		Map.Entry<Offer, Integer> item = single(body.get("Offers"));
		Offer o = item.getKey();
		int qty = item.getValue();
		if (blank(body.get("Email"))) {
			throw new ApiError(400, "Email is Required.");
		}
		if (blank(body.get("PhoneNumber"))) {
			throw new ApiError(400, "PhoneNumber is Required.");
		}
		if (!(body.get("ShippingAddress") instanceof Map)) {
			throw new ApiError(400, "ShippingAddress is Required.");
		}
		Object methodId = body.get("DeliveryMethodId");
		Map<String, Object> method = o.shop.methods.stream().filter(d -> methodId instanceof Number
				&& Catalog.n(d.get("Id")).longValue() == ((Number) methodId).longValue()).findFirst()
				.orElseThrow(() -> new ApiError(400, "Delivery method (id: " + methodId + ") is unavailable or not exists for this offer."));
		if (Boolean.TRUE.equals(body.get("InvoiceRequired")) && !(body.get("InvoiceAddress") instanceof Map)) {
			throw new ApiError(400, "InvoiceAddress is Required (when InvoiceRequired is True).");
		}
		int type = Catalog.n(method.get("DeliveryType")).intValue();
		double cost = perParcel(method.get("Price"), qty);
		if (type == 1) {
			cost = Catalog.n(branch(o, body.get("PersonalReceptionPointId")).get("ReceptionCost")).doubleValue();
		} else if (type == 9) {
			Object point = body.get("PointOfReceptionId");
			if (Catalog.maps(catalog.misc.get("PointsOfReception")).stream().noneMatch(p -> String.valueOf(p.get("Id")).equals(String.valueOf(point))
					&& Catalog.n(p.get("Provider")).intValue() == type)) {
				throw new ApiError(400, "Point of reception (id: " + point + ") is unavailable or doesn't exist for this delivery method.");
			}
		}
		Order order = new Order();
		order.id = "UC" + (100000 + nextOrder++);
		order.created = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
		order.offer = o;
		order.quantity = qty;
		order.method = Catalog.s(method.get("Name"));
		order.paymentType = Catalog.n(method.get("PaymentType")).intValue();
		order.state = order.paymentType == 2 ? 30 : order.paymentType == 0 ? 10 : 20;
		order.deliveryCost = cost;
		order.points = o.points * qty + (method.get("BonusPoints") == null ? 0 : Catalog.n(method.get("BonusPoints")).intValue());
		(a != null ? a.orders : guestOrders).add(order);
		return Json.obj("OrderId", order.id);
	}
}
