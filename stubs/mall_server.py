#!/usr/bin/env python3
# Stand-in for the mall server the app talks to (UrlUtil's /Api/User, /Api/System, /Api/Cart and
# /Api/Shop). It answers the app's form POSTs by their "action" field, computing each reply from
# stubs/mall_data.json and the request. SMS codes are printed on standard output instead of sent.
#
#   python3 stubs/mall_server.py PORT [DATA_FILE]      (listens on 127.0.0.1:PORT)
import datetime
import json
import math
import os
import random
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA = {}
SMS_CODES = {}              # mobile -> the last code sent to it
LOCK = threading.Lock()     # guards DATA["users"] and SMS_CODES


def ok(result):
    return {"errcode": 0, "result": result}


def refuse(msg):
    return {"errcode": 1, "msg": msg, "result": {"status": 0}}


def money(value):
    return "%.2f" % value


def to_int(text, default):
    try:
        return int(text)
    except (TypeError, ValueError):
        return default


def page_of(items, form, default_size):
    page = max(to_int(form.get("p"), 1), 1)
    size = max(to_int(form.get("pageSize"), default_size), 1)
    return items[(page - 1) * size:page * size]


def user_by(key, value):
    return next((u for u in DATA["users"] if value and u[key] == value), None)


def user_fields(user):
    keys = ("token", "mobile", "role", "voucher", "voucher_gift", "volume", "volume_gift")
    return {k: user[k] for k in keys}


def valid_mobile(mobile):
    return len(mobile) == 11 and mobile.isdigit() and mobile.startswith("1")


def take_code(mobile, code):
    """True (and the code is used up) when code is the one last sent to mobile."""
    if code and SMS_CODES.get(mobile) == code:
        del SMS_CODES[mobile]
        return True
    return False


# ---------------------------------------------------------------- /Api/User
def send_message(form):
    mobile = form.get("mobile", "")
    if not valid_mobile(mobile):
        return {"errcode": 1, "errmsg": {"status": 0, "msg": "手机号码格式不正确"}}
    code = "%06d" % random.randint(0, 999999)
    SMS_CODES[mobile] = code
    print("SMS to %s: code %s" % (mobile, code), flush=True)
    return {"errcode": 0, "errmsg": {"status": 1, "msg": "验证码已发送"}}


def reg(form):
    mobile, password = form.get("username", ""), form.get("password", "")
    if not valid_mobile(mobile):
        return refuse("手机号码格式不正确")
    if user_by("mobile", mobile):
        return refuse("该手机号已注册")
    if not password or password != form.get("password2"):
        return refuse("两次密码不一致")
    if not take_code(mobile, form.get("code")):
        return refuse("验证码错误")
    user = {"mobile": mobile, "password": password, "token": secrets.token_hex(16),
            "role": "2" if form.get("role") == "2" else "1", "parent": form.get("parent", ""),
            "nickname": mobile[:3] + "****" + mobile[7:], "head_pic": "",
            "voucher": "0.00", "voucher_gift": "0.00", "volume": "0.00", "volume_gift": "0.00",
            "cart": {"jd_list": [], "cart_list": []}, "tickets": [], "income": []}
    DATA["users"].append(user)
    return ok({"status": 1, "result": user_fields(user)})


def login(form):
    user = user_by("mobile", form.get("username"))
    if not user or user["password"] != form.get("password"):
        return refuse("用户名或密码错误")
    return ok({"status": 1, "result": user_fields(user)})


def editpasspwd(form):
    user = user_by("mobile", form.get("mobile"))
    if not user:
        return refuse("该手机号未注册")
    if not form.get("pass") or form.get("pass") != form.get("repass"):
        return refuse("两次密码不一致")
    if not take_code(user["mobile"], form.get("code")):
        return refuse("验证码错误")
    user["password"] = form["pass"]
    return ok({"status": 0})


def profile(form, user):
    keys = ("role", "head_pic", "nickname", "mobile")
    return ok({"status": 1, "result": {k: user[k] for k in keys}})


# ---------------------------------------------------------------- /Api/System
def common_banner(form):
    return ok(DATA["banners"].get(form.get("ads_name"), []))


def distance_km(lat1, lng1, lat2, lng2):
    """Haversine distance on a 6371 km sphere."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371 * math.asin(math.sqrt(a))


def shop_list(form):
    try:
        lat, lng = float(form.get("latitude", 0)), float(form.get("longitude", 0))
    except ValueError:
        return refuse("坐标格式不正确")
    stores = [s for s in DATA["stores"]
              if (not form.get("cat_id") or s["cat_id"] == form["cat_id"])
              and form.get("q", "") in s["name"]]
    located = lat != 0 or lng != 0   # the app sends 0, 0 until it has a location fix
    rows = []
    for s in stores:
        km = distance_km(lat, lng, s["latitude"], s["longitude"]) if located else 0
        row = {k: s[k] for k in ("id", "photo", "name", "district", "title")}
        row["distance"] = ("%dm" % (km * 1000) if km < 1 else "%.1fkm" % km) if located else ""
        rows.append((km, row))
    rows.sort(key=lambda pair: pair[0])
    page = page_of([row for _, row in rows], form, 10)
    if not page:
        return ok({"status": 1, "msg": "暂无更多内容", "result": []})
    return ok({"status": 0, "result": page})


GOODS_ORDER = {  # type -> (sort key, descending)
    "hot": (lambda g: int(g["order_count"]), True),
    "new": (lambda g: g["createtime"], True),
    "price_desc": (lambda g: float(g["shop_price"]), True),
    "price_asc": (lambda g: float(g["shop_price"]), False),
}


def goods_list(name):
    def action(form):
        if form.get("type") not in GOODS_ORDER:
            return dict(refuse("排序类型不正确"), total="0", rows=[])
        key, descending = GOODS_ORDER[form["type"]]
        goods = sorted(DATA[name], key=key, reverse=descending)
        return {"errcode": 0, "total": str(len(goods)), "rows": page_of(goods, form, 10)}
    return action


# ---------------------------------------------------------------- /Api/Cart
def cart_list(form, user):
    return ok(user["cart"])


# ---------------------------------------------------------------- /Api/Shop
def record_date(record):
    return datetime.date.today() - datetime.timedelta(days=record["days_ago"])


def income_row(record):
    amount = float(record["money"])
    cut = amount * float(record["ratio"]) / 100
    return {"nickname": record["nickname"], "money": money(amount), "ratio": record["ratio"],
            "none": money(cut), "income": money(amount - cut),
            "time": "%s %s" % (record_date(record).isoformat(), record["time"])}


def shop_index(form, user):
    if user["role"] != "2":
        return refuse("不是商家账号")

    def tickets(kind, way):
        return money(sum(float(t["amount"]) for t in user["tickets"]
                         if t["kind"] == kind and t["way"] == way))

    def rebate(records):
        return money(sum(float(income_row(r)["none"]) for r in records))

    return ok({"status": 0, "result": {
        "voucher": tickets("voucher", "in"), "consume_voucher": tickets("voucher", "out"),
        "volume": tickets("volume", "in"), "consume_volume": tickets("volume", "out"),
        "today_money": rebate(r for r in user["income"] if r["days_ago"] == 0),
        "total_boom": rebate(r for r in user["income"]
                             if r["days_ago"] < DATA["rebate_after_days"])}})


def income(form, user):
    if user["role"] != "2":
        return refuse("不是商家账号")
    single_type = to_int(form.get("single_type"), -1)
    if single_type not in (0, 1, 2):
        return refuse("single_type 应为 0、1 或 2")
    records = [r for r in user["income"] if r["single_type"] == single_type]
    if form.get("date"):
        try:
            day = datetime.date.fromisoformat(form["date"])
        except ValueError:
            return refuse("日期格式应为 yyyy-MM-dd")
        records = [r for r in records if record_date(r) == day]
    rows = sorted((income_row(r) for r in records), key=lambda row: row["time"], reverse=True)
    total = money(sum(float(row["money"]) for row in rows))
    return ok({"status": 0, "result": {"data": {"total_money": total},
                                       "taday_lists": page_of(rows, {"p": form.get("p")}, 10)}})


# ---------------------------------------------------------------- routing
# Actions taking a user get the user named by user_token as a second argument.
ACTIONS = {
    "/Api/User": {"send_message": send_message, "reg": reg, "login": login,
                  "editpasspwd": editpasspwd},
    "/Api/System": {"common_banner": common_banner, "shop_list": shop_list,
                    "index_category": lambda form: ok(DATA["index_category"]),
                    "index_category_banner": lambda form: ok(DATA["index_category_banner"]),
                    "shop_category": lambda form: ok(DATA["shop_category"]),
                    "get_flash_list": goods_list("flash_list"),
                    "get_group_list": goods_list("group_list")},
}
USER_ACTIONS = {
    "/Api/User": {"profile": profile},
    "/Api/Cart": {"CartList": cart_list},
    "/Api/Shop": {"index": shop_index, "income": income},
}


def answer(path, form):
    action = form.get("action", "")
    with LOCK:
        if action in ACTIONS.get(path, {}):
            return ACTIONS[path][action](form)
        if action in USER_ACTIONS.get(path, {}):
            user = user_by("token", form.get("user_token"))
            if not user:
                return refuse("user_token 缺失或无效")
            return USER_ACTIONS[path][action](form, user)
    return refuse("未知的 action: %s" % action)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        path = self.path.split("?")[0].rstrip("/")
        if path not in ACTIONS and path not in USER_ACTIONS:
            return self.reply(404, {"errcode": 404, "msg": "no such address"})
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        self.reply(200, answer(path, form))

    def reply(self, status, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("mall_server: %s\n" % (fmt % args))


def main():
    if len(sys.argv) not in (2, 3):
        sys.exit("usage: mall_server.py PORT [DATA_FILE]")
    data_file = sys.argv[2] if len(sys.argv) == 3 else os.path.join(os.path.dirname(
        os.path.abspath(__file__)), "mall_data.json")
    with open(data_file, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("mall_server: listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
